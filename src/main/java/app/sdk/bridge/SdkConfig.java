/*
 * Wraps an SDK configuration that is built through a fluent Builder. Each Builder setter hands its
 * value to an inherited method and returns the builder for chaining. build wraps the result of the
 * inherited b in a new SdkConfig, whose stored config is what SdkManager.initialize passes to the
 * SDK.
 */
package app.sdk.bridge;

import java.util.Map;

import ms.bz.bd.c.Pgl.pblv;

public final class SdkConfig extends pblv {
    public final pblv config;

    /**
     * Private, so instances come only from Builder.build.
     */
    private SdkConfig(pgla builder) {
        this.config = builder;
    }

    public final pblv getConfig() {
        return this.config;
    }

    public static class Builder extends pgla<Builder> {
        // aid defaults to 99999
        public Builder(String authKey, String region) {
            super(authKey, region, 99999);
        }

        /**
         * The overloads differ only in whether a report domain is supplied and whether aid is
         * given; the values are passed on unchanged.
         */
        public Builder(String authKey, String region, int aid) {
            super(authKey, region, aid);
        }

        public Builder(String authKey, String region, String reportDomain) {
            super(authKey, region, reportDomain, 99999);
        }

        public Builder(String authKey, String region, String reportDomain, int aid) {
            super(authKey, region, reportDomain, aid);
        }

        /**
         * Returns this, so setters can be chained in any order before build.
         */
        public Builder putEntry(String key, String value) {
            super.c(key, value);
            return this;
        }

        public Builder setDeviceKeypairVersion(String deviceKeypairVersion) {
            super.j(deviceKeypairVersion);
            return this;
        }

        public Builder setHeaderCheckVersion(int headerCheckVersion) {
            super.g(headerCheckVersion);
            return this;
        }

        public Builder setHeaderTypes(Map<String, String> headerTypes) {
            super.h(headerTypes);
            return this;
        }

        public Builder setHeaderInject(String headerInject) {
            super.i(headerInject);
            return this;
        }

        public Builder setProxyVersion(String proxyVersion) {
            super.f(proxyVersion);
            return this;
        }

        public Builder setReportGoCollectHost(String reportGoCollectHost) {
            super.l(reportGoCollectHost);
            return this;
        }

        public SdkConfig build() {
            // Each call wraps the current result of b in a new SdkConfig.
            return new SdkConfig(b());
        }
    }
}
