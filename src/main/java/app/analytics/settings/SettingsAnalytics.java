/*
 * Records settings-page analytics events. Each send method builds a property object with an
 * inherited click or exposure builder and may add one field. It then passes the object, with a
 * fixed event name, to the tracking session from AnalyticsReporter.INSTANCE. When that session is
 * null, the event is dropped without any error. Both page arguments given to the parent are
 * Page.setting.
 */
package app.analytics.settings;

import com.ixvatia.model.Page;
import com.ixvatia.wanyu.analytics.api.PageTrackEvent;

import app.config.AnalyticsReporter;
import analytics.AnalyticsService;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br/>类型：工具</br>
 *
 * <br/>描述：设置页面打点</br>
 *
 */
public final class SettingsAnalytics extends PageTrackEvent {

    /**
     * Shared instance for callers; the constructor is still public, so other instances can also be
     * created.
     */
    @NotNull
    public static final SettingsAnalytics INSTANCE = new SettingsAnalytics();

    public SettingsAnalytics() {
        super(Page.setting, Page.setting);
    }

    // 获取字号卡片点击打点
    public final void sendFontSizeCellClick() {
        // The property is built before the session check, so it is created even when the event is
        // then dropped.
        JSONObject property = buildClickEvent();
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        // A null session means the click is silently not recorded; every send method repeats this
        // guard.
        if (trackingSession != null) {
            trackingSession.trackEvent("settings_fontsize_cell_click", property);
        }
    }

    // 字号大
    public final void sendFontSizeLargeClick() {
        JSONObject property = buildClickEvent();
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("settings_fontsize_large_click", property);
        }
    }

    // 字号小
    public final void sendFontSizeSmallClick() {
        JSONObject property = buildClickEvent();
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("settings_fontsize_small_click", property);
        }
    }

    // 字号标准
    public final void sendFontSizeStandardClick() {
        JSONObject property = buildClickEvent();
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("settings_fontsize_standard_click", property);
        }
    }

    // 字号超大
    public final void sendFontSizeSuperLargeClick() {
        JSONObject property = buildClickEvent();
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("settings_fontsize_superlarge_click", property);
        }
    }

    // 个性化推荐开关打点
    public final void sendPersonalizeRecoClick(boolean state) {
        JSONObject property = buildClickEvent();
        try {
            // The flag is sent as a string, with true mapped to "0" and false to "1";
            // sendPersonalizeRecoClick(true) sends state "0".
            property.put("state", state ? "0" : "1");
        } catch (JSONException e) {
            // put can throw the checked JSONException; sneakyThrow rethrows it so that this method
            // needs no throws clause.
            throw sneakyThrow(e);
        }
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("setting_personalize_reco_click", property);
        }
    }

    // 语音播报设置 入口展示打点
    public final void sendTtsVoiceSettingsShow() throws JSONException {
        // Unlike the click variant below, this method declares JSONException, so its callers must
        // handle it.
        JSONObject property = buildExposureEvent();
        property.put("setting_entrance", "app_setting");
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("tts_voice_settings_show", property);
        }
    }

    // 语音播报设置 入口点击打点
    public final void sendTtsVoiceSettingsClick() {
        JSONObject property = buildClickEvent();
        try {
            property.put("setting_entrance", "app_setting");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        AnalyticsService trackingSession = AnalyticsReporter.INSTANCE.getTrackingSession();
        if (trackingSession != null) {
            trackingSession.trackEvent("tts_voice_settings_click", property);
        }
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At each call site T is inferred as RuntimeException, so the cast is never checked and
        // the checked exception passes through undeclared. The RuntimeException return type lets
        // callers write throw, so the compiler treats that branch as ending.
        throw (T) throwable;
    }
}
