// Stand-in for APMInsight's ApmInsightInitConfig (com.bytedance.apm.insight), which is not served here:
// keeps the ids and dynamic params; the monitor switches are accepted and have nothing to switch.
package com.bytedance.apm.insight;

public class ApmInsightInitConfig {
    private String aid;
    private String token;
    private String channel;
    private boolean debugMode;
    private IDynamicParams dynamicParams;

    public static Builder builder() {
        return new Builder();
    }

    public String getAid() {
        return aid;
    }

    public IDynamicParams getDynamicParams() {
        return dynamicParams;
    }

    public static class Builder {
        private final ApmInsightInitConfig config = new ApmInsightInitConfig();

        public Builder aid(String aid) {
            config.aid = aid;
            return this;
        }

        public Builder token(String token) {
            config.token = token;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder debugMode(boolean debug) {
            config.debugMode = debug;
            return this;
        }

        public Builder setDynamicParams(IDynamicParams params) {
            config.dynamicParams = params;
            return this;
        }

        public Builder blockDetect(boolean enable) {
            return this;
        }

        public Builder seriousBlockDetect(boolean enable) {
            return this;
        }

        public Builder fpsMonitor(boolean enable) {
            return this;
        }

        public Builder enableHybridMonitor(boolean enable) {
            return this;
        }

        public Builder memoryMonitor(boolean enable) {
            return this;
        }

        public Builder batteryMonitor(boolean enable) {
            return this;
        }

        public Builder cpuMonitor(boolean enable) {
            return this;
        }

        public Builder diskMonitor(boolean enable) {
            return this;
        }

        public Builder trafficMonitor(boolean enable) {
            return this;
        }

        public Builder operateMonitor(boolean enable) {
            return this;
        }

        public Builder startMonitor(boolean enable) {
            return this;
        }

        public Builder pageMonitor(boolean enable) {
            return this;
        }

        public Builder netMonitor(boolean enable) {
            return this;
        }

        public Builder enableLogRecovery(boolean enable) {
            return this;
        }

        public Builder enableAPMPlusLocalLog(boolean enable) {
            return this;
        }

        public ApmInsightInitConfig build() {
            return config;
        }
    }
}
