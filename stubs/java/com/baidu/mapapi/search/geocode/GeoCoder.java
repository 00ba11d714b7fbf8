/* Stand-in for the Baidu map geocoder (not served by any registry; the search service can't be had
   here): a point gets the address of the nearest place of the stand-in's place list
   (search.core.Places) within 3 km, else RESULT_NOT_FOUND. The answer comes later on the main thread. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    private static final double MAX_METRES = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        Places best = Places.nearest(option.location, MAX_METRES);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(best == null ? null : best.address());
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Answers still on their way go to no listener. */
    public void destroy() {
        listener = null;
    }
}
