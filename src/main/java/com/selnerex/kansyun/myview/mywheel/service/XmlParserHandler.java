/*
 * Builds the province–city–district tree from start tags only. Each province tag adds a
 * ProvinceModel, each city tag joins the latest province, and each district tag joins the latest
 * city. Nesting therefore follows document order rather than end tags. Once parsing finishes,
 * getDataList returns the filled list.
 */
package com.selnerex.kansyun.myview.mywheel.service;

import com.selnerex.kansyun.myview.mywheel.model.CityModel;
import com.selnerex.kansyun.myview.mywheel.model.DistrictModel;
import com.selnerex.kansyun.myview.mywheel.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml:
 * {@code <province name id><city name id><district name id/></city></province>}.
 */
public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Uses qName, or localName when the parser leaves qName empty, so tags match under either
        // namespace setting.
        String tag = qName.length() > 0 ? qName : localName;
        // A missing attribute yields a null name or id in the model.
        String name = attributes.getValue("name");
        String id = attributes.getValue("id");
        if ("province".equals(tag)) {
            province = new ProvinceModel(name, id);
            provinceList.add(province);
        } else if ("city".equals(tag) && province != null) {
            city = new CityModel(name, id);
            province.getCityList().add(city);
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new DistrictModel(name, id));
        }
    }
}
