// Stand-in for the outside one-click login SDK (GY, com.g.gysdk), written from this project's
// caller (app.auth.PreLoginAuth); not the vendor's code. A sign-in service is not rebuilt: there is
// no carrier network here, so the pre-login and the login fail and answer onFailed.
package com.g.gysdk;

/** What a pre-login found: whether it holds, the carrier's terms and the carrier code (CM, CU, CT). */
public class GyPreloginResult {
    private final boolean valid;
    private final String privacyName;
    private final String privacyUrl;
    private final String operator;

    public GyPreloginResult(boolean valid, String privacyName, String privacyUrl, String operator) {
        this.valid = valid;
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
        this.operator = operator;
    }

    public boolean isValid() {
        return valid;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getOperator() {
        return operator;
    }
}
