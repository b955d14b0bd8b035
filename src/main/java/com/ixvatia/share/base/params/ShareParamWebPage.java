package com.ixvatia.share.base.params;

/**
 * Shares a link to a web page: its title, description and url, with a thumbnail image.
 */
public class ShareParamWebPage extends BaseShareParam {

    private ShareImage thumb;
    private String text;

    public ShareParamWebPage(String title, String content) {
        super(title, content);
    }

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public String getUrl() {
        return targetUrl;
    }

    public void setUrl(String url) {
        this.targetUrl = url;
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }

    public ShareImage getImage() {
        return thumb;
    }

    public void setImage(ShareImage image) {
        this.thumb = image;
    }

    public String getDesc() {
        return content;
    }

    public void setDesc(String desc) {
        this.content = desc;
    }

    /** The text shared beside the link (for channels that share text, such as the system one). */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
