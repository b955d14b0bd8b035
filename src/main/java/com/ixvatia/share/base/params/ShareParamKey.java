package com.ixvatia.share.base.params;

/**
 * Shares a pass phrase (the title), handed over through the clipboard.
 */
public class ShareParamKey extends BaseShareParam {

    public ShareParamKey(String title, String content) {
        super(title, content);
    }
}
