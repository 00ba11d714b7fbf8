package com.selnerex.kansyun.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Bottom sheet: a column of items above a "取消" (cancel) row. Items call back with their
 * 1-based position and dismiss the sheet. Usage: new ActionSheetDialog(ctx).builder()
 * .addSheetItem(...).show().
 */
public class ActionSheetDialog {
	public enum SheetItemColor {
		Blue("#037BFF"), Gray("#8F8F8F");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public int value() {
			return Color.parseColor(color);
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout items;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		return builder(SheetItemColor.Blue);
	}

	/** cancelColor: text colour of the cancel row. */
	public ActionSheetDialog builder(SheetItemColor cancelColor) {
		int pad = DpPxUtils.dip2px(context, 8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackgroundColor(Color.WHITE);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(items);
		root.addView(scroll);

		TextView cancel = row("取消", cancelColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		cancel.setLayoutParams(lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window w = dialog.getWindow();
		if (w != null) {
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			w.setGravity(Gravity.BOTTOM);
			w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		if (items.getChildCount() > 0) {
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#E0E0E0"));
			items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		final int which = (items.getChildCount() + 2) / 2;
		TextView tv = row(name, color == null ? SheetItemColor.Blue : color);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		items.addView(tv);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, SheetItemColor color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(color.value());
		tv.setBackgroundColor(Color.WHITE);
		tv.setMinHeight(DpPxUtils.dip2px(context, 48));
		return tv;
	}
}
