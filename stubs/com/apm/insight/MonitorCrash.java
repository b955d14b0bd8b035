// Stand-in for APMInsight's crash monitor (com.apm.insight.MonitorCrash), which is not served here: the
// config is accepted and kept, start() only marks the monitor started; no crash is collected or sent.
package com.apm.insight;

import android.content.Context;

/**
 * Init wraps the Config and calls start() unless autoStart(false) was set, since autoStart
 * defaults to true; the Builder fills one Config in place, and in this stub enableApmPlusLog,
 * crashProtect and enableOptimizer ignore their flag, unlike APMInsight, which acts on these
 * options.
 */
public class MonitorCrash {
    private final Config config;
    private boolean started;

    private MonitorCrash(Config config) {
        this.config = config;
    }

    public static MonitorCrash init(Context context, Config config) {
        MonitorCrash monitor = new MonitorCrash(config);
        if (config.autoStart) {
            monitor.start();
        }
        return monitor;
    }

    public void start() {
        started = true;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String aid;
        private String token;
        private String channel;
        private IDynamicParams dynamicParams;
        private ExitType exitType;
        private boolean autoStart = true;
        private boolean debugMode;

        public static Builder app(String aid) {
            Builder builder = new Builder();
            builder.config.aid = aid;
            return builder;
        }

        public String getAid() {
            return aid;
        }

        public IDynamicParams getDynamicParams() {
            return dynamicParams;
        }

        public interface IDynamicParams {
            String getDid();

            String getUserId();
        }

        public static class Builder {
            private final Config config = new Config();

            public Builder token(String token) {
                config.token = token;
                return this;
            }

            public Builder channel(String channel) {
                config.channel = channel;
                return this;
            }

            public Builder dynamicParams(IDynamicParams params) {
                config.dynamicParams = params;
                return this;
            }

            public Builder exitType(ExitType exitType) {
                config.exitType = exitType;
                return this;
            }

            public Builder enableApmPlusLog(boolean enable) {
                return this;
            }

            public Builder crashProtect(boolean enable) {
                return this;
            }

            public Builder enableOptimizer(boolean enable) {
                return this;
            }

            public Builder autoStart(boolean autoStart) {
                config.autoStart = autoStart;
                return this;
            }

            public Builder debugMode(boolean debug) {
                config.debugMode = debug;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
