/* Stand-in for the Baidu map SDK's MapView (not served by any registry; the map service can't be had
   here). A plain view group that draws its map's markers and own position on a blank Web Mercator plane,
   pans on drags, and turns taps into marker clicks or map clicks. Children, in the real view's order:
   0 map surface, 1 logo, 2 scale, 3 zoom controls; info windows are added after them. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A BaiduMap made in init holds the overlays, status, own position and info window that this view
 * reads back when it lays out and draws; statusChanged refreshes the zoom label and asks for both.
 * The map is marked loaded one message after the view attaches to a window. A release that never
 * moved past the touch slop counts as a tap, checked against markers from the end of the overlay
 * list.
 */
public class MapView extends FrameLayout {
    private BaiduMap map;
    private TextView scale;
    private View zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
        map = new BaiduMap(this);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("map");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        scale = new TextView(context);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        LinearLayout zoom = new LinearLayout(context);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "-", -1));
        zoomControls = zoom;
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        statusChanged();
    }

    private TextView zoomButton(Context context, String text, final int step) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setPadding(24, 8, 24, 8);
        b.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(map.getMapStatus().zoom + step).build()));
            }
        });
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    /** Nothing runs in the background, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void statusChanged() {
        scale.setText("zoom " + Math.round(map.getMapStatus().zoom));
        requestLayout();
        invalidate();
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
        }
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            public void run() {
                map.setLoaded();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        InfoWindow w = map.infoWindow;
        if (w != null && w.view.getParent() == this) {
            PointF p = map.toScreen(w.position);
            int vw = w.view.getMeasuredWidth(), vh = w.view.getMeasuredHeight();
            int left = (int) p.x - vw / 2, bottom = (int) p.y + w.yOffset;
            w.view.layout(left, bottom - vh, left + vw, bottom);
        }
    }

    /**
     * Drawing and tap hit tests both use this box, with its bottom centre on the point; a missing
     * or unsized icon falls back to 24 dp, which is 48 px at density 2.
     */
    private Rect iconBounds(PointF p, Drawable d) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
        int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
        return new Rect((int) p.x - w / 2, (int) p.y - h, (int) p.x + w / 2, (int) p.y);
    }

    private Drawable icon(BitmapDescriptor d) {
        return d == null ? null : d.load(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                drawIcon(canvas, map.toScreen(m.position), icon(m.icon), Color.RED);
            }
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            BitmapDescriptor custom = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.customMarker;
            drawIcon(canvas, map.toScreen(new com.baidu.mapapi.model.LatLng(me.latitude, me.longitude)), icon(custom), Color.BLUE);
        }
    }

    private void drawIcon(Canvas canvas, PointF p, Drawable d, int color) {
        Rect r = iconBounds(p, d);
        if (d != null) {
            d.setBounds(r);
            d.draw(canvas);
        } else {
            paint.setColor(color);
            canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2f, paint);
        }
    }

    /**
     * Only a single pointer is handled, so pinch and rotate gestures do nothing here whatever
     * UiSettings allows, unlike the real map view, which zooms and rotates on them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && map.getUiSettings().scroll) {
                    map.panBy(lastX - x, lastY - y);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        List<Overlay> overlays = map.getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker m = (Marker) overlays.get(i);
                if (iconBounds(map.toScreen(m.position), icon(m.icon)).contains((int) x, (int) y)) {
                    map.performMarkerClick(m);
                    return;
                }
            }
        }
        map.performMapClick(map.fromScreen(x, y));
    }
}
