/* Stand-in for the Baidu map SDK (not served by any registry): a point of interest of the base map. The
   stand-in map has no points of interest, so none is ever handed out. */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
