// Stand-in for the Volcengine device-security SDK config and its builder (shortened names
// ms.bz.bd.c.Pgl.pblv and pblv.pgla), which are not served here: the builder keeps what the app sets and
// is itself the config it builds.
package ms.bz.bd.c.Pgl;

import java.util.HashMap;
import java.util.Map;

public class pblv {
    protected pblv() {
    }

    public static class pgla<T extends pgla<T>> extends pblv {
        private final String authKey;
        private final String region;
        private final String reportDomain;
        private final int aid;
        private final Map<String, String> entries = new HashMap<>();
        private String deviceKeypairVersion;
        private int headerCheckVersion;
        private Map<String, String> headerTypes;
        private String headerInject;
        private String proxyVersion;
        private String reportGoCollectHost;

        public pgla(String authKey, String region, int aid) {
            this(authKey, region, null, aid);
        }

        public pgla(String authKey, String region, String reportDomain, int aid) {
            this.authKey = authKey;
            this.region = region;
            this.reportDomain = reportDomain;
            this.aid = aid;
        }

        public pgla<T> c(String key, String value) {
            entries.put(key, value);
            return this;
        }

        public pgla<T> j(String deviceKeypairVersion) {
            this.deviceKeypairVersion = deviceKeypairVersion;
            return this;
        }

        public pgla<T> g(int headerCheckVersion) {
            this.headerCheckVersion = headerCheckVersion;
            return this;
        }

        public pgla<T> h(Map<String, String> headerTypes) {
            this.headerTypes = headerTypes;
            return this;
        }

        public pgla<T> i(String headerInject) {
            this.headerInject = headerInject;
            return this;
        }

        public pgla<T> f(String proxyVersion) {
            this.proxyVersion = proxyVersion;
            return this;
        }

        public pgla<T> l(String reportGoCollectHost) {
            this.reportGoCollectHost = reportGoCollectHost;
            return this;
        }

        public pgla<T> b() {
            return this;
        }
    }
}
