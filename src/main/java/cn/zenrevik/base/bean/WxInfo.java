/*
 * A holder for the result of a WeChat authorization: the access and refresh tokens, openId,
 * unionId and the profile's nickname, head-image URL and sex code. Every field is a String that
 * stays null until its setter is called. The getters return the stored value unchanged.
 */
package cn.zenrevik.base.bean;

/**
 * 微信授权信息
 */
public class WxInfo {
    private String accessToken;
    private String openId;
    private String refreshToken;
    private String nickName;
    private String headImgUrl;
    /**
     * Stored as a String, whereas UserInfo keeps sex as an int, so copying it across needs an
     * explicit parse with handling for null or non-numeric text.
     */
    private String sexCode;
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setOpenId(String openid) {
        this.openId = openid;
    }

    public void setAccessToken(String accesstoken) {
        this.accessToken = accesstoken;
    }

    public void setRefreshToken(String refreshtoken) {
        this.refreshToken = refreshtoken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
