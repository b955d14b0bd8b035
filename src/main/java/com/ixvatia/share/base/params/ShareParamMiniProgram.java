/*
 * Mini program share parameters: the base title and content, plus the mini program to open and a
 * thumbnail. Both stay null until their setters run, and the only constructor leaves targetUrl
 * null.
 */
package com.ixvatia.share.base.params;

/**
 * Shares a mini program.
 */
public class ShareParamMiniProgram extends BaseShareParam {

    private ShareMiniProgram miniProgram;
    private ShareImage thumb;

    public ShareParamMiniProgram(String title, String content) {
        super(title, content);
    }

    public ShareMiniProgram getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(ShareMiniProgram miniProgram) {
        this.miniProgram = miniProgram;
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
