package com.ixvatia.core_third.ttadsdk.mediation

/*
 * The reward page's reports that carry a result code (MediationRewardActivity names their code id),
 * handed on to the listener's events.
 */

fun MediationListener.onAdShown(
    type: AdPlatformType, adId: String, code: Int, message: String? = null, codeId: String
) = onAdShown(type, adId, codeId)

fun MediationListener.onAdCached(
    type: AdPlatformType, adId: String, code: Int, message: String? = null, codeId: String
) = onAdLoaded(type, adId, codeId)

fun MediationListener.onRewardGranted(
    type: AdPlatformType, adId: String, code: Int, message: String? = null, codeId: String
) = adRewardResult(type, adId, codeId, true)
