package com.ixvatia.share.base.params;

/**
 * The WeChat mini program a share opens: its account (userName), page path, type and the web
 * page shown where mini programs are not supported.
 */
public class ShareMiniProgram {

    private String userName;
    private String path;
    private String webPageUrl;
    private int miniProgramType;

    public ShareMiniProgram(String userName, String path, String webPageUrl, int miniProgramType) {
        this.userName = userName;
        this.path = path;
        this.webPageUrl = webPageUrl;
        this.miniProgramType = miniProgramType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }
}
