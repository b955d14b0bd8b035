/*
 * Video share parameters that carry only the base title and content, with the link left null.
 */
package com.ixvatia.share.base.params;

/**
 * Shares a video.
 */
public class ShareParamVideo extends BaseShareParam {

    public ShareParamVideo(String title, String content) {
        super(title, content);
    }
}
