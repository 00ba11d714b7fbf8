package com.selnerex.kansyun.bean;

public class CallOrderBean {

    private String calltime, category, bounty, callName, callPhone, callAdd, callWantTime;

    public String getCalltime() {
        return calltime;
    }

    public void setCalltime(String calltime) {
        this.calltime = calltime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBounty() {
        return bounty;
    }

    public void setBounty(String bounty) {
        this.bounty = bounty;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public String getCallAdd() {
        return callAdd;
    }

    public void setCallAdd(String callAdd) {
        this.callAdd = callAdd;
    }

    public String getCallWantTime() {
        return callWantTime;
    }

    public void setCallWantTime(String callWantTime) {
        this.callWantTime = callWantTime;
    }


}
