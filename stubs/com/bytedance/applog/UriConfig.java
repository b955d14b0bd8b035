// Stand-in for ByteDance AppLog's UriConfig (com.bytedance.applog), which is not served here: holds the
// report and A/B hosts the app sets.
package com.bytedance.applog;

public class UriConfig {
    private final String domain;
    private String abUri;

    private UriConfig(String domain) {
        this.domain = domain;
    }

    public static UriConfig createByDomain(String domain, String[] backupDomains) {
        return new UriConfig(domain);
    }

    public String getDomain() {
        return domain;
    }

    public String getAbUri() {
        return abUri;
    }

    public void setAbUri(String abUri) {
        this.abUri = abUri;
    }
}
