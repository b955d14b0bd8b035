// Stand-in for the Pangle/CSJ mediation manager of a reward video ad (com.bytedance.sdk.openadsdk.mediation),
// which is not served here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
