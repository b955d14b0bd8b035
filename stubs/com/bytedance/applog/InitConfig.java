// Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog), which is not served here: holds the
// settings the app passes to AppLog.init.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private UriConfig uriConfig;
    private boolean autoStart = true;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean abEnable;
    private boolean clearAbCacheOnUserChange;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public UriConfig getUriConfig() {
        return uriConfig;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean enabled) {
        this.autoTrackEnabled = enabled;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void setAbEnable(boolean enable) {
        this.abEnable = enable;
    }

    public void clearABCacheOnUserChange(boolean clear) {
        this.clearAbCacheOnUserChange = clear;
    }
}
