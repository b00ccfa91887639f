/*
 * Holds the user an answer was selected for as eight public fields, string identifiers and int
 * levels or states, each returned as is by a getter, with a shared default instance and a
 * package-private Builder.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The user a MAD proto answer was selected for.
 */
public final class ProtoRspUserInfo extends ProtoMessage<ProtoRspUserInfo, ProtoRspUserInfo.Builder> {
    public static final ProtoRspUserInfo DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "id_", "type_", "vipLevel_", "vipType_", "guid_", "openId_",
            "loginStatus_", "accountId_",
    };

    /**
     * The identifier strings start empty rather than null.
     */
    public String id_ = "";
    /**
     * type_, vipLevel_, vipType_ and loginStatus_ are plain ints starting at 0, so an unset value
     * cannot be told from an explicit 0; no values are checked here.
     */
    public int type_ = 0;
    public int vipLevel_ = 0;
    public int vipType_ = 0;
    public String guid_ = "";
    public String openId_ = "";
    public int loginStatus_ = 0;
    public String accountId_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoRspUserInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public String getId() {
        return id_;
    }

    public int getType() {
        return type_;
    }

    public int getVipLevel() {
        return vipLevel_;
    }

    public int getVipType() {
        return vipType_;
    }

    public String getGuid() {
        return guid_;
    }

    public String getOpenId() {
        return openId_;
    }

    public int getLoginStatus() {
        return loginStatus_;
    }

    public String getAccountId() {
        return accountId_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoRspUserInfo, Builder> {
        Builder() {
            super(new ProtoRspUserInfo());
        }
    }
}
