/* Part of the Baidu map stand-in (the SDK is not served by any registry): Web Mercator pixel maths,
   256 px tiles, zoom levels 3 to 21. */
package com.baidu.mapapi.map;

final class Projection {
    private Projection() {
    }

    static float clampZoom(float zoom) {
        return Math.max(3f, Math.min(21f, zoom));
    }

    static double x(double lng, float zoom) {
        return (lng + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double y(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static double lng(double x, float zoom) {
        return x / (256 * Math.pow(2, zoom)) * 360 - 180;
    }

    static double lat(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / (256 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
