package com.ixvatia.share.base.params;

/**
 * Shares a mini program.
 */
public class ShareParamMiniProgram extends BaseShareParam {

    public ShareParamMiniProgram(String title, String content) {
        super(title, content);
    }
}
