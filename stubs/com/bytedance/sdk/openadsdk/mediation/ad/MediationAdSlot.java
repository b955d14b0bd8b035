// Stand-in for the Pangle/CSJ mediation slot options (com.bytedance.sdk.openadsdk.mediation.ad), which
// are not served here: holds the options the app sets.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    private boolean muted;
    private final Map<String, Object> extraObjects = new HashMap<>();

    public boolean isMuted() {
        return muted;
    }

    public Map<String, Object> getExtraObjects() {
        return extraObjects;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extraObjects.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
