package com.example.administrator.fengtouapp.entity;

/**
 * What the page sends to share: {"content": ..., "title": ..., "url": ...}.
 */
public class ShareBean {

    private String content;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
