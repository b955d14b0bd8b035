/*
 * Holds one string constant naming mediation rewards.
 */
package com.ixvatia.core_third.ttadsdk.mediation;

import org.jetbrains.annotations.NotNull;

/** Mediation 相关常量。 */
public final class MediationConstants {

    public static final @NotNull String MEDIATION_REWARD = "MediationReward";
}
