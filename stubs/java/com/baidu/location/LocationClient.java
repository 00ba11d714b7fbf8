/* Stand-in for the Baidu location SDK (not served by any registry; no positioning service here). The
   position is a setting: system properties location.lat and location.lng (decimal degrees, bd09ll),
   and, when the option asks for an address, location.address, location.city, location.province and
   location.street (default: the address), plus location.radius (metres, default 30). Fixes go to the
   registered listeners on the main thread: one when started, one per requestLocation, and one every
   scan span while the span is at least 1000 ms. With no position set, listeners get null (no fix). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable once = new Runnable() {
        public void run() {
            deliver();
        }
    };
    private final Runnable repeating = new Runnable() {
        public void run() {
            deliver();
            schedule();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
        schedule();
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(repeating);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(repeating);
        main.removeCallbacks(once);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            main.post(once);
        }
    }

    private void schedule() {
        main.removeCallbacks(repeating);
        if (started && option.scanSpan >= 1000) {
            main.postDelayed(repeating, option.scanSpan);
        }
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = fromSettings(option.needAddress);
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    private static BDLocation fromSettings(boolean withAddress) {
        try {
            double lat = Double.parseDouble(System.getProperty("location.lat", ""));
            double lng = Double.parseDouble(System.getProperty("location.lng", ""));
            float radius = Float.parseFloat(System.getProperty("location.radius", "30"));
            if (!withAddress) {
                return new BDLocation(lat, lng, radius, null, null, null, null);
            }
            String address = System.getProperty("location.address");
            return new BDLocation(lat, lng, radius, address, System.getProperty("location.province"),
                    System.getProperty("location.city"), System.getProperty("location.street", address));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
