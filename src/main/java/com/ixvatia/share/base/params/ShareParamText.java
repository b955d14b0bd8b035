/*
 * Text share parameters: title, content and optional link from BaseShareParam, plus a separate
 * text field. No constructor sets that field, so it stays null until setText is called.
 */
package com.ixvatia.share.base.params;

/**
 * Shares a piece of text.
 */
public class ShareParamText extends BaseShareParam {

    private String text;

    public ShareParamText(String title, String content) {
        super(title, content);
    }

    public ShareParamText(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
