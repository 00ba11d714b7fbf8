/*
 * Holds the home daily note reply as a three-level chain, HomeNotePaper to Data to Daypup, and
 * callers reach every display field through getData().getDaypup(). The classes have no setters and
 * no constructor that takes values, so each field stays null until reflection-based
 * deserialization fills it. Any level of the chain can therefore be null when that part of the
 * reply is missing. All three classes implement Serializable, so the whole object can be written
 * out as one graph.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;

/**
 * Reply of the home daily note (首页信笺): data.daypup holds the day's text, weather, date, city and
 * share fields shown by HomePaperActivity.
 */
public class HomeNotePaper implements Serializable {
    /**
     * Fixing the serial version at 1 keeps copies that were already serialized readable after
     * compatible edits; otherwise Java derives the number from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Must stay Serializable: Java serialization of the outer object fails with
     * NotSerializableException if any non-transient field holds an object that is not
     * serializable.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private Daypup daypup;

        public Daypup getDaypup() {
            return daypup;
        }

        public static class Daypup implements Serializable {
            private static final long serialVersionUID = 1L;

            private String city;
            private String day_img;
            private String image_url;
            private String inscribe;
            private String now_time;
            private String share_content;
            private String share_title;
            private String share_url;
            private String temperature;
            private String txt;
            private String txt_d;
            private String weather_day;
            private String weekday;

            public String getCity() {
                return city;
            }

            public String getDay_img() {
                return day_img;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getInscribe() {
                return inscribe;
            }

            public String getNow_time() {
                return now_time;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getTxt() {
                return txt;
            }

            public String getTxt_d() {
                return txt_d;
            }

            public String getWeather_day() {
                return weather_day;
            }

            public String getWeekday() {
                return weekday;
            }
        }
    }
}
