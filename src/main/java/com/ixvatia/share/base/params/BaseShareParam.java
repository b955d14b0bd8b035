package com.ixvatia.share.base.params;

/**
 * What a share carries whatever its kind: a title, a content (the description) and the link it
 * leads to.
 */
public class BaseShareParam {

    protected String title;
    protected String content;
    protected String targetUrl;

    public BaseShareParam() {
    }

    public BaseShareParam(String title, String content) {
        this(title, content, null);
    }

    public BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
