// Stand-in for APMInsight's activity trace agent (com.bytedance.apm.agent.v2.instrumentation), which is
// not served here: trace points are accepted and recorded nowhere.
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String method, boolean isStart) {
    }
}
