// Stand-in for the outside one-click login SDK (GY, com.g.gysdk), written from this project's
// caller (app.auth.PreLoginAuth); not the vendor's code. A sign-in service is not rebuilt: there is
// no carrier network here, so the pre-login and the login fail and answer onFailed.
package com.g.gysdk;

import android.content.Context;

/** The SDK's settings, built with {@link #with(Context)}. */
public class GyConfig {
    final Context context;
    final boolean preLoginUseCache;
    final boolean debug;
    final boolean eLoginDebug;
    final String channel;
    final GyCallBack callBack;

    private GyConfig(Builder builder) {
        context = builder.context;
        preLoginUseCache = builder.preLoginUseCache;
        debug = builder.debug;
        eLoginDebug = builder.eLoginDebug;
        channel = builder.channel;
        callBack = builder.callBack;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private boolean preLoginUseCache;
        private boolean debug;
        private boolean eLoginDebug;
        private String channel;
        private GyCallBack callBack;

        Builder(Context context) {
            this.context = context;
        }

        public Builder preLoginUseCache(boolean useCache) {
            preLoginUseCache = useCache;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder eLoginDebug(boolean debug) {
            eLoginDebug = debug;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder callBack(GyCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
