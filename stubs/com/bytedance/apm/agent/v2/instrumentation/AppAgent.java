// Stand-in for APMInsight's app start trace agent (com.bytedance.apm.agent.v2.instrumentation), which is
// not served here: trace points are accepted and recorded nowhere.
package com.bytedance.apm.agent.v2.instrumentation;

public final class AppAgent {
    private AppAgent() {
    }

    public static void onTrace(String method, boolean isStart) {
    }
}
