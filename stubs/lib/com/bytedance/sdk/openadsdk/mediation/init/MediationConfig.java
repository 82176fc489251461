// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: an
// ad service that starts and reports ready but never has an ad to show.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

/** Mediation settings; the stand-in takes them and does not act on them. */
public final class MediationConfig {

    private MediationConfig() {
    }

    public static final class Builder {

        public Builder setCustomLocalConfig(JSONObject config) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
