/* Stand-in for the Baidu location SDK (not served by any registry): how the client locates. The stand-in
   uses the scan span (repeat every span when it is at least 1000 ms) and the address flag. */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    public void setOpenGps(boolean open) {
        // there is no GPS to open: positions come from the settings
    }

    public void setCoorType(String type) {
        // positions from the settings are taken as given, in the map's coordinates (bd09ll)
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }
}
