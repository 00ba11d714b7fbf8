package com.selnerex.kansyun.utils;

import android.content.Context;
import android.location.LocationManager;

/** Whether the device's location service can serve a request. */
public class LocationServiceUtils {

    /** True when the GPS or the network location provider is switched on. */
    public static boolean isHasLocationRequest(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
