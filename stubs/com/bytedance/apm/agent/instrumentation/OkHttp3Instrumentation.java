// Stand-in for APMInsight's OkHttp instrumentation (com.bytedance.apm.agent.instrumentation), which is not
// served here: builds the client as given, with no monitoring interceptor.
package com.bytedance.apm.agent.instrumentation;

import okhttp3.OkHttpClient;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
