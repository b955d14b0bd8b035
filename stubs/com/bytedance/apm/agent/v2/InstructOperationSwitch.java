// Stand-in for APMInsight's agent switches (com.bytedance.apm.agent.v2), which are not served here.
package com.bytedance.apm.agent.v2;

public final class InstructOperationSwitch {
    public static boolean sPageLoadSwitch;

    private InstructOperationSwitch() {
    }
}
