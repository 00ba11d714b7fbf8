/*
 * Draws a line chart of two integer series over shared x slots. It also draws horizontal grid
 * lines labelled from yTitlesStrings and a vertical scale that tops out at y. Callers assign
 * xTitles, y and yTitlesStrings directly, then pass each series to updateThisData or
 * updateLastData, which store the list and invalidate. The next onDraw therefore reads every field
 * together. onDraw works out the plot box, draws the grid and x labels, then hands each series to
 * drawLine, which shares the same Paint.
 */
package com.selnerex.kansyun.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Team statistics chart: two lines over the dates of xTitles (null titles leave a slot empty),
 * the total ("this" data) and the active members ("last" data), on a y axis from 0 to y labelled
 * by yTitlesStrings (top to bottom). Callers set the fields, then update the data to redraw.
 */
public class StatscsView extends View {
	public String[] xTitles = {};
	public int y = 50;
	public int[] yTitlesStrings = {50, 40, 30, 20, 10, 0};
	private List<Integer> thisData = new ArrayList<>();
	private List<Integer> lastData = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Screen density is read once, so margins, text size, stroke widths and dot radii are all in
	 * dp.
	 */
	private final float density;

	public StatscsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextSize(10 * density);
	}

	public void updateThisData(List<Integer> data) {
		// A null series becomes an empty list, so onDraw can always call size() on it. The list is
		// stored by reference, not copied.
		thisData = data == null ? new ArrayList<Integer>() : data;
		invalidate();
	}

	public void updateLastData(List<Integer> data) {
		lastData = data == null ? new ArrayList<Integer>() : data;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Asks for 200dp of height unless the parent's spec fixes it. resolveSize takes the
		// smaller of the two under an AT_MOST spec.
		int height = resolveSize((int) (200 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = 36 * density, right = getWidth() - 12 * density;
		float top = 12 * density, bottom = getHeight() - 24 * density;
		// The slot count is the longest of the titles and both series, so every title and every
		// point gets an x position. For example, 7 titles with 5 values gives 7 slots.
		int slots = Math.max(xTitles.length, Math.max(thisData.size(), lastData.size()));
		// Spacing between slots; a 300 px plot width with 7 slots gives 50 px. With one slot or
		// none, step is 0 and everything sits on the left edge.
		float step = slots > 1 ? (right - left) / (slots - 1) : 0;
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < yTitlesStrings.length; i++) {
			// Labels are spread evenly from the top down, the first at top. For example, 6 labels
			// over a 200 px plot are 40 px apart. A single label sits on the bottom line.
			float ly = yTitlesStrings.length > 1 ? top + (bottom - top) * i / (yTitlesStrings.length - 1) : bottom;
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(left, ly, right, ly, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf(yTitlesStrings[i]), left - 4 * density, ly + 4 * density, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xTitles.length; i++) {
			if (xTitles[i] != null) {
				canvas.drawText(xTitles[i], left + step * i, bottom + 16 * density, paint);
			}
		}
		drawLine(canvas, thisData, Color.parseColor("#FD6B6C"), left, step, top, bottom);
		drawLine(canvas, lastData, Color.parseColor("#4A90E2"), left, step, top, bottom);
	}

	private void drawLine(Canvas canvas, List<Integer> data, int color, float left, float step, float top, float bottom) {
		paint.setColor(color);
		paint.setStrokeWidth(2 * density);
		float px = 0, py = 0;
		for (int i = 0; i < data.size(); i++) {
			// A null entry is plotted as 0.
			int v = data.get(i) == null ? 0 : data.get(i);
			float x = left + step * i;
			// Maps the value linearly onto the plot height, clamping it at y. With y = 50, a value
			// of 25 lands halfway up and 80 is drawn at the top. A y of 0 or below puts every
			// point on the bottom line.
			float yy = y > 0 ? bottom - (bottom - top) * Math.min(v, y) / y : bottom;
			// Each point is joined to the previous one, so the first point gets only its dot.
			if (i > 0) {
				canvas.drawLine(px, py, x, yy, paint);
			}
			canvas.drawCircle(x, yy, 3 * density, paint);
			px = x;
			py = yy;
		}
	}
}
