/*
 * Carries a position, an interest string and an optional mark as one event payload. Each
 * constructor sets a different subset of these, and any field it leaves out stays 0 or null.
 */
package com.selnerex.kansyun.home.nearby;

public class NearByEventBus {

        private int mPosition;
        private String mAppInterest;
    private String mark;

    public NearByEventBus(String appInterest) {
        mAppInterest = appInterest;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Apart from setMark, this is the only constructor that sets mark.
     */
    public NearByEventBus(int position, String appInterest,String mark) {
        mPosition = position;
        mAppInterest = appInterest;
        this.mark = mark;
    }
    public NearByEventBus(int position, String appInterest) {
        mPosition = position;
        mAppInterest = appInterest;
    }
        public int getmPosition() {
            return mPosition;
        }

        public String getmAppInterest() {
            return mAppInterest;
        }
}
