package com.selnerex.kansyun.bean;

/** One entry of the local search history. */
public class SearchData {
    private String content;

    public String getContent() { return content; }

    public SearchData setContent(String content) {
        this.content = content;
        return this;
    }
}
