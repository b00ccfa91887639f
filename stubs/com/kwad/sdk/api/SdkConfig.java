package com.kwad.sdk.api;

/** Stand-in for the Kuaishou content SDK's set-up (see README, stand-ins): the config the app starts it with. */
public final class SdkConfig {

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
