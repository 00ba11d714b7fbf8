/*
 * ViewGroup whose child 0 is always the trigger image and whose later children are menu items
 * added through addItem. Toggling only switches the items between VISIBLE and GONE and requests
 * layout. onLayout then puts the trigger in the bottom-right corner and spreads the items evenly
 * on a quarter circle of radius 100dp around it, from straight up to straight left. Clicking an
 * item first folds the menu, then runs the caller's listener.
 */
package com.selnerex.kansyun.myview.pathmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnerex.kansyun.R;

/**
 * Share button in the bottom-right corner; tapping it fans the added items out on a quarter arc
 * (up to left) and tapping again folds them. A tapped item folds the menu and runs its listener.
 */
public class ArcMenu extends ViewGroup {
    private final ImageView trigger;
    private final int radius;
    private boolean expanded;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int) (100 * context.getResources().getDisplayMetrics().density);
        trigger = new ImageView(context);
        trigger.setImageResource(R.drawable.common_share);
        trigger.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        // Added in the constructor so it is always child 0; setExpanded and the item loop in
        // onLayout start from index 1.
        addView(trigger);
    }

    public void addItem(View item, final OnClickListener listener) {
        // A new item takes the menu's current open or closed state.
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        addView(item);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
        requestLayout();
    }

    /**
     * Largest measured side of any child. It sets both the measured size and how far the trigger
     * sits in from the corner.
     */
    private int childSize() {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            size = Math.max(size, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // Room for the arc radius plus two child sizes. Example at density 2: 200 px + 2 × 48 px =
        // 296 px.
        int size = radius + childSize() * 2;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = childSize();
        // centre of the trigger
        int cx = r - l - size / 2;
        int cy = b - t - size / 2;
        place(trigger, cx, cy);
        int items = getChildCount() - 1;
        for (int i = 0; i < items; i++) {
            // Angles run from 90° (up) to 180° (left) in equal parts; three items sit at 90°, 135°
            // and 180°, and a single item goes straight up.
            double angle = Math.PI / 2 + (items == 1 ? 0 : Math.PI / 2 * i / (items - 1));
            // Screen y grows downward, so sin is subtracted. At 90° an item lands one radius above
            // the trigger; at 180° it lands one radius to its left.
            place(getChildAt(i + 1), cx + (int) (radius * Math.cos(angle)), cy - (int) (radius * Math.sin(angle)));
        }
    }

    private static void place(View v, int cx, int cy) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // The odd pixel goes to the right and bottom, so the laid-out size equals the measured
        // size. Example: w 25 gives cx−12 to cx+13.
        v.layout(cx - w / 2, cy - h / 2, cx + w / 2 + w % 2, cy + h / 2 + h % 2);
    }
}
