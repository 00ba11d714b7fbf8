package com.selnerex.kansyun.bean;

public class MyOrderBean {
    public String mGoodUrl, mGoodName, mGoodPrice, mForTotalPrice, mAddress,
            mAfterPrice, mOrderDate, mState, mOrderId;

    public int mNum;
}
