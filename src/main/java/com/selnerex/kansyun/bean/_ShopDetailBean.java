/*
 * Holds a shop detail response with a list of Data rows, each a detail name and a type string.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

public class _ShopDetailBean implements Serializable{

    public int status;
    public int count;
    public String msg;
    public String url;
    public List<Data> data;

    public class Data implements Serializable {

        public String detail_name;
        public String type;

    }
}
