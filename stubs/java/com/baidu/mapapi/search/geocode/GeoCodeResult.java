/* Stand-in for the Baidu map search SDK (not served by any registry): a forward geocoding answer. The
   app asks only for reverse geocoding, so none is ever made. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private GeoCodeResult() {
    }
}
