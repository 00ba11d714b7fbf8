/* Part of the Baidu map search stand-in (the search service can't be had here): the small place list
   that suggestion search and reverse geocoding answer from, plus the place set for the location
   stand-in (system properties location.lat, location.lng, location.address, location.city). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public final String name;
    public final String city;
    public final String district;
    public final LatLng pt;

    private Places(String name, String city, String district, double lat, double lng) {
        this.name = name;
        this.city = city;
        this.district = district;
        this.pt = new LatLng(lat, lng);
    }

    public String address() {
        return district.isEmpty() ? name : city + district + name;
    }

    private static final Places[] TABLE = {
            new Places("天安门广场", "北京市", "东城区", 39.9087, 116.4039),
            new Places("王府井", "北京市", "东城区", 39.9151, 116.4175),
            new Places("北京站", "北京市", "东城区", 39.9094, 116.4339),
            new Places("北京西站", "北京市", "丰台区", 39.9023, 116.3282),
            new Places("中关村", "北京市", "海淀区", 39.9841, 116.3160),
            new Places("三里屯", "北京市", "朝阳区", 39.9373, 116.4608),
            new Places("首都国际机场", "北京市", "顺义区", 40.0850, 116.6107),
            new Places("外滩", "上海市", "黄浦区", 31.2456, 121.4966),
            new Places("人民广场", "上海市", "黄浦区", 31.2384, 121.4817),
            new Places("陆家嘴", "上海市", "浦东新区", 31.2453, 121.5127),
            new Places("虹桥火车站", "上海市", "闵行区", 31.2003, 121.3270),
            new Places("广州塔", "广州市", "海珠区", 23.1124, 113.3306),
            new Places("天河城", "广州市", "天河区", 23.1380, 113.3340),
            new Places("华强北", "深圳市", "福田区", 22.5470, 114.0920),
            new Places("深圳北站", "深圳市", "龙华区", 22.6096, 114.0292),
    };

    /** The table, with the place set for the location stand-in first when one is set. */
    public static List<Places> all() {
        List<Places> list = new ArrayList<>();
        String lat = System.getProperty("location.lat"), lng = System.getProperty("location.lng");
        String address = System.getProperty("location.address");
        if (lat != null && lng != null && address != null && !address.isEmpty()) {
            try {
                list.add(new Places(address, System.getProperty("location.city", ""), "",
                        Double.parseDouble(lat), Double.parseDouble(lng)));
            } catch (NumberFormatException ignored) {
                // a malformed setting adds no place
            }
        }
        for (Places p : TABLE) {
            list.add(p);
        }
        return list;
    }

    /** The nearest place of the list within maxMetres of a point, or null. */
    public static Places nearest(LatLng at, double maxMetres) {
        Places best = null;
        for (Places p : all()) {
            double d = distance(p.pt, at);
            if (d <= maxMetres) {
                best = p;
                maxMetres = d;
            }
        }
        return best;
    }

    public static boolean sameCity(String a, String b) {
        return a != null && b != null && !a.isEmpty() && !b.isEmpty() && strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
