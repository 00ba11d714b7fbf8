package com.selnerex.kansyun.utils;

public class TwoPointDistanceUtils {
    /**
     * 地球半径（米）
     */
    private static final double EARTH_RADIUS = 6378137;

    /**
     * 已知经纬度求距离（保留四位小数-返回米数）
     *
     * @param longitude1 "经度A"
     * @param latitude1  "纬度A"
     * @param longitude2 "经度B"
     * @param latitude2  "纬度B"
     */
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        // Haversine formula. Arguments are in degrees with longitude before latitude, and the
        // result is in metres on a sphere of radius EARTH_RADIUS.
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2; //两点纬度之差
        double b = rad(longitude1) - rad(longitude2); //经度之差
        //计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        //弧长乘地球半径, 返回单位: 米
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, for example 1234.56789 becomes 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 经纬度转化成弧度
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static void main(String[] args) {

        double lo1 = 108.9;  //陕西西安经度
        double la1 = 34.1;  //西安纬度
        double lo2 = 115.464806;    //保定经度
        double la2 = 38.873891;    //保定纬度
        System.out.println("经纬度结果:" + getDistance(lo1, la1, lo2, la2));
        // Identical points give 0.0.
        System.out.println("经纬度结果:" + getDistance(0,0,0,0));
    }
}
