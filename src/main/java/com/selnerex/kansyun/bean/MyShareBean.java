package com.selnerex.kansyun.bean;

/**
 * One shared item of the "my share" lists (received / sent).
 */
public class MyShareBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
