package com.selnerex.kansyun.bean;

public class SellRecordBean {
    private String sellNum, sellorder,selltime,sellname,sellmoney;

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public String getSellorder() {
        return sellorder;
    }

    public void setSellorder(String sellorder) {
        this.sellorder = sellorder;
    }

    public String getSelltime() {
        return selltime;
    }

    public void setSelltime(String selltime) {
        this.selltime = selltime;
    }

    public String getSellname() {
        return sellname;
    }

    public void setSellname(String sellname) {
        this.sellname = sellname;
    }

    public String getSellmoney() {
        return sellmoney;
    }

    public void setSellmoney(String sellmoney) {
        this.sellmoney = sellmoney;
    }
}
