// Stand-in for the outside one-click login SDK (GY, com.g.gysdk), written from this project's
// caller (app.auth.PreLoginAuth); not the vendor's code. A sign-in service is not rebuilt: there is
// no carrier network here, so the pre-login and the login fail and answer onFailed.
package com.g.gysdk;

/** The SDK's entry: init, then pre-login (the carrier's number check) and login. */
public class GYManager {
    private static final GYManager INSTANCE = new GYManager();

    private GyConfig config;
    private GyPreloginResult preLoginResult;
    private boolean debug;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Keeps the settings and answers the config's callback. */
    public void init(GyConfig config) {
        this.config = config;
        if (config.callBack != null) {
            config.callBack.onSuccess(new GYResponse(null, "{\"errorCode\":0}"));
        }
    }

    /** No carrier network: the pre-login fails and leaves no result. */
    public void ePreLogin(int timeoutMs, GyCallBack callBack) {
        preLoginResult = null;
        callBack.onFailed(new GYResponse(null, config == null ? "{\"errorCode\":-1,\"msg\":\"not initialized\"}"
                : "{\"errorCode\":-2,\"msg\":\"no carrier network\"}"));
    }

    public GyPreloginResult getPreLoginResult() {
        return preLoginResult;
    }

    /** Without a valid pre-login there is no login: it fails. */
    public void login(int timeoutMs, Object uiConfig, GyCallBack callBack) {
        callBack.onFailed(new GYResponse(null, "{\"errorCode\":-3,\"msg\":\"no pre-login\"}"));
    }
}
