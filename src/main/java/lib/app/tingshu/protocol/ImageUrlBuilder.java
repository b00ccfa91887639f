package lib.app.tingshu.protocol;

import android.net.Uri;

import cn.zenrevik.base.config.ConfigStore;

import lib.app.http.request.ProtocolRequest;

/**
 * The requests of the program's texts. The tree names no address for the server that keeps them:
 * it is the setting "protocol"/"server", each text a GET of it with its name as "f".
 */
public final class ImageUrlBuilder {
    public static final String SECTION = "protocol";
    public static final String KEY_SERVER = "server";

    private ImageUrlBuilder() {
    }

    private static ProtocolRequest request(String name) {
        return new ProtocolRequest(Uri.parse(ConfigStore.getString(SECTION, KEY_SERVER, "")).buildUpon()
                .appendQueryParameter("f", name).build().toString());
    }

    public static ProtocolRequest getRightToDeclareRequest() {
        return request("rightToDeclare");
    }

    public static ProtocolRequest getUserServiceAgreementRequest() {
        return request("userServiceAgreement");
    }

    public static ProtocolRequest getPrivacyPolicyRequest() {
        return request("privacyPolicy");
    }

    public static ProtocolRequest getAboutRequest() {
        return request("about");
    }
}
