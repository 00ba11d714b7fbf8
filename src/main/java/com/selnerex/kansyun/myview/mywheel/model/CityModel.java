/*
 * Holds the name and id of a city, both fixed at construction, plus a district list. The getter
 * returns the list itself, which the SAX handler appends to while parsing.
 */
package com.selnerex.kansyun.myview.mywheel.model;

import java.util.ArrayList;
import java.util.List;

/** 市: name, id and its districts (filled by XmlParserHandler). */
public class CityModel {
    private final String name;
    private final String cityId;
    /**
     * Created empty and never replaced; districts are added through getDistrictList.
     */
    private final List<DistrictModel> districtList = new ArrayList<DistrictModel>();

    public CityModel(String name, String cityId) {
        this.name = name;
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public String getCityId() {
        return cityId;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
