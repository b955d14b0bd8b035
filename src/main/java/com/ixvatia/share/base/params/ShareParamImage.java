/*
 * Image share parameters: the title, content and link from BaseShareParam plus one ShareImage. No
 * constructor takes the image, so it stays null until setImage is called.
 */
package com.ixvatia.share.base.params;

/**
 * Shares an image.
 */
public class ShareParamImage extends BaseShareParam {

    private ShareImage image;

    public ShareParamImage() {
    }

    public ShareParamImage(String title, String content) {
        super(title, content);
    }

    public ShareParamImage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
