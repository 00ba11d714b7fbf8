/* Stand-in for the Baidu location SDK (not served by any registry): a position fix. */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeOffLineLocation = 66, TypeNetWorkLocation = 161;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr, province, city, street;

    BDLocation(double latitude, double longitude, float radius, String addrStr, String province, String city, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.street = street;
    }

    /** Only a position fix is delivered, and it comes from the settings as a satellite fix would. */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}
