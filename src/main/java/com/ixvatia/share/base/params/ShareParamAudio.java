package com.ixvatia.share.base.params;

/**
 * Shares a piece of audio.
 */
public class ShareParamAudio extends BaseShareParam {

    public ShareParamAudio(String title, String content) {
        super(title, content);
    }
}
