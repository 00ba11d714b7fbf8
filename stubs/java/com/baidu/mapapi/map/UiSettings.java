/* Stand-in for the Baidu map SDK (not served by any registry): which gestures the map follows. The
   stand-in map pans on drags when scroll gestures are on; the other flags are kept. */
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scroll = true, zoom = true, rotate = true, overlooking = true, compass = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean on) {
        scroll = zoom = rotate = overlooking = on;
    }

    public void setScrollGesturesEnabled(boolean on) {
        scroll = on;
    }

    public void setZoomGesturesEnabled(boolean on) {
        zoom = on;
    }

    public void setRotateGesturesEnabled(boolean on) {
        rotate = on;
    }

    public void setOverlookingGesturesEnabled(boolean on) {
        overlooking = on;
    }

    public void setCompassEnabled(boolean on) {
        compass = on;
    }
}
