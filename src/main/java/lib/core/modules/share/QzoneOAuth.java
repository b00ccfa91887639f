package lib.core.modules.share;

/** The stored QQ Zone authorization: open id, access token and its lifetime in seconds. */
public class QzoneOAuth {
    private final String openId;
    private final String accessToken;
    private final String expiresIn;

    public QzoneOAuth(String openId, String accessToken, String expiresIn) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
