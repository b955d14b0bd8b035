// Stand-in for APMInsight (com.bytedance.apm.insight.ApmInsight), which is not served here: init and start
// are accepted and the config kept; nothing is monitored or reported.
package com.bytedance.apm.insight;

import android.content.Context;

public final class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();
    private ApmInsightInitConfig config;

    private ApmInsight() {
    }

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void start(ApmInsightInitConfig config) {
        this.config = config;
    }

    public ApmInsightInitConfig getConfig() {
        return config;
    }
}
