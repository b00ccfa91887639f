// Stand-in for the outside one-click login SDK (GY, com.g.gysdk), written from this project's
// caller (app.auth.PreLoginAuth); not the vendor's code. A sign-in service is not rebuilt: there is
// no carrier network here, so the pre-login and the login fail and answer onFailed.
package com.g.gysdk;

/** One answer of the SDK: its user id and a JSON message. */
public class GYResponse {
    private final String gyuid;
    private final String msg;

    public GYResponse(String gyuid, String msg) {
        this.gyuid = gyuid;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{gyuid=" + gyuid + ", msg=" + msg + "}";
    }
}
