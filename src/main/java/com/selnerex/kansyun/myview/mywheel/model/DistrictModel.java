/*
 * Immutable pair of name and id, the leaf of the province–city–district tree built by the XML
 * handler.
 */
package com.selnerex.kansyun.myview.mywheel.model;

/** 区/县: name and id. */
public class DistrictModel {
    private final String name;
    private final String districtId;

    public DistrictModel(String name, String districtId) {
        this.name = name;
        this.districtId = districtId;
    }

    public String getName() {
        return name;
    }

    public String getDistrictId() {
        return districtId;
    }
}
