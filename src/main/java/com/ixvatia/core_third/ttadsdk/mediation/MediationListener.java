/*
 * Callback interface for ad events in which every method is a no-op default, so an implementer
 * overrides only the events it needs. The first group identifies an ad by platform and transID and
 * carries a free-form extra string. The second and third groups identify it by type, adId and
 * codeId. onAdClosed and onAdSkipped are each declared twice with different parameters, so the
 * overload a caller invokes decides which override runs.
 */
package com.ixvatia.core_third.ttadsdk.mediation;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/** Mediation 平台操作结果回调。 */
public interface MediationListener {

    /**
     * In this group, ret is an integer result passed through as given, and error may be null.
     */
    default void adRequestResult(@NotNull AdPlatformType platform, @NotNull String transID,
                         int ret, @Nullable String error, @NotNull String extra) {
    }

    default void adShowResult(@NotNull AdPlatformType platform, @NotNull String transID,
                      int ret, @Nullable String error, @NotNull String extra) {
    }

    default void adClick(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra) {
    }

    default void adComplete(@NotNull AdPlatformType platform, @NotNull String transID,
                    int ret, @Nullable String error, @NotNull String extra) {
    }

    default void adClose(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra) {
    }

    default void adSkip(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra) {
    }

    /**
     * The reward result carries a verified flag instead of a ret code and error.
     */
    default void adRewardResult(@NotNull AdPlatformType platform, @NotNull String transID,
                        @NotNull String extra, boolean verified) {
    }

    default void adError(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra) {
    }

    // The facade's reports of one ad's request, load, render, show, click, skip and close.
    default void onAdRequest(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdLoadResult(@NotNull AdPlatformType type, @NotNull String adId, int code,
                                @Nullable String message, @NotNull String codeId) {
    }

    default void onRenderResult(@NotNull AdPlatformType type, @NotNull String adId, int code,
                                @Nullable String message, @NotNull String codeId) {
    }

    default void onAdRendered(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdShown(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdClicked(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    /**
     * This onAdSkipped takes a countdownOver flag. Overriding it does not override the form taking
     * code and message further down, because the signatures differ.
     */
    default void onAdSkipped(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId,
                             boolean countdownOver) {
    }

    /**
     * This onAdClosed takes a code and a nullable message. The later form taking an isAutoClose
     * flag is a separate overload and needs its own override.
     */
    default void onAdClosed(@NotNull AdPlatformType type, @NotNull String adId, int code,
                            @Nullable String message, @NotNull String codeId) {
    }

    // The reward page's events.
    default void onAdLoadStart(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdLoaded(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdError(@NotNull AdPlatformType type, @NotNull String adId, int code,
                           @Nullable String message, @NotNull String codeId) {
    }

    default void onAdShowing(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdClick(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId) {
    }

    default void onAdClosed(@NotNull AdPlatformType type, @NotNull String adId, @NotNull String codeId,
                            boolean isAutoClose) {
    }

    /**
     * The reward page's skip event passes a code and message, unlike the facade's skip event,
     * which passes countdownOver.
     */
    default void onAdSkipped(@NotNull AdPlatformType type, @NotNull String adId, int code,
                             @Nullable String message, @NotNull String codeId) {
    }

    /**
     * Has the same parameters as onAdError but is a separate callback, so an implementer handling
     * both must override both.
     */
    default void onAdVideoError(@NotNull AdPlatformType type, @NotNull String adId, int code,
                                @Nullable String message, @NotNull String codeId) {
    }
}
