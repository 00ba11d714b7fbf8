/*
 * Holds a province's fixed name and id plus its city list. The getter returns the list itself, so
 * the SAX handler can append cities as it parses.
 */
package com.selnerex.kansyun.myview.mywheel.model;

import java.util.ArrayList;
import java.util.List;

/** 省: name, id and its cities (filled by XmlParserHandler). */
public class ProvinceModel {
    private final String name;
    private final String provinceId;
    /**
     * Created empty and never replaced; cities are added through getCityList.
     */
    private final List<CityModel> cityList = new ArrayList<CityModel>();

    public ProvinceModel(String name, String provinceId) {
        this.name = name;
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
