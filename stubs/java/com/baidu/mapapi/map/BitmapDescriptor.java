/* Stand-in for the Baidu map SDK (not served by any registry): an icon for markers, read from the app's
   resources when the map first draws it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Drawable load(Context context) {
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resId);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return drawable;
    }
}
