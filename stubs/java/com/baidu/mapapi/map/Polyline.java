/* Stand-in for the Baidu map SDK (not served by any registry): a line overlay. The app makes none, so
   only the type exists. */
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private Polyline() {
    }
}
