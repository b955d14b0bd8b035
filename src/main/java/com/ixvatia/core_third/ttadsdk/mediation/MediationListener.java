package com.ixvatia.core_third.ttadsdk.mediation;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/** Mediation 平台操作结果回调。 */
public interface MediationListener {

    /**
     * Every callback carries the platform and the transID of one ad transaction. ret and error
     * report the outcome, and error may be null.
     */
    void adRequestResult(@NotNull AdPlatformType platform, @NotNull String transID,
                         int ret, @Nullable String error, @NotNull String extra);

    void adShowResult(@NotNull AdPlatformType platform, @NotNull String transID,
                      int ret, @Nullable String error, @NotNull String extra);

    void adClick(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra);

    void adComplete(@NotNull AdPlatformType platform, @NotNull String transID,
                    int ret, @Nullable String error, @NotNull String extra);

    void adClose(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra);

    void adSkip(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra);

    /**
     * verified reports whether the reward was confirmed.
     */
    void adRewardResult(@NotNull AdPlatformType platform, @NotNull String transID,
                        @NotNull String extra, boolean verified);

    void adError(@NotNull AdPlatformType platform, @NotNull String transID, @NotNull String extra);
}
