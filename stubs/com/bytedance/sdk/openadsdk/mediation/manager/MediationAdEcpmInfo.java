// Stand-in for the Pangle/CSJ mediation eCPM info (com.bytedance.sdk.openadsdk.mediation), which is not
// served here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getEcpm();

    String getSdkName();

    String getSlotId();
}
