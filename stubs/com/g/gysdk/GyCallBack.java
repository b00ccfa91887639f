// Stand-in for the outside one-click login SDK (GY, com.g.gysdk), written from this project's
// caller (app.auth.PreLoginAuth); not the vendor's code. A sign-in service is not rebuilt: there is
// no carrier network here, so the pre-login and the login fail and answer onFailed.
package com.g.gysdk;

/** Takes the SDK's answer to init, pre-login and login. */
public interface GyCallBack {
    void onFailed(GYResponse response);

    void onSuccess(GYResponse response);
}
