/*
 * Holds the user fields of an ad request as a ProtoMessage. Reads go through plain getters on the
 * public fields. Writes go through Builder, which wraps a fresh mutable instance and calls
 * copyOnWrite before each change. DEFAULT_INSTANCE is created once, when the class loads, and made
 * immutable there. fieldNames hands the FIELDS array to the base class.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The user part of a MAD ad request: the account (uin), its login source (1 QQ, 2 WeChat),
 * whether logged in, the member level, the login app/open ids and whether the ad terms are signed.
 */
public final class UserInfoProto extends ProtoMessage<UserInfoProto, UserInfoProto.Builder> {
    public static final UserInfoProto DEFAULT_INSTANCE;

    /**
     * The entries spell the public field names below, in declaration order; keep the two in step
     * when a field is added or renamed.
     */
    private static final String[] FIELDS = {"uin_", "sourceType_", "isLogin_", "memberLevel_", "loginAppId_", "loginOpenId_", "adSigned_"};

    /**
     * Strings start as "" and ints as 0, so a message built without setters reads as empty or
     * zero. Only the string setters reject null; the public fields themselves do not.
     */
    public String uin_ = "";
    public int sourceType_ = 0;
    public int isLogin_ = 0;
    public int memberLevel_ = 0;
    public String loginAppId_ = "";
    public String loginOpenId_ = "";
    public int adSigned_ = 0;

    static {
        DEFAULT_INSTANCE = new UserInfoProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        // Returns the shared static array itself, not a copy.
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUin() {
        return uin_;
    }

    public int getSourceType() {
        return sourceType_;
    }

    public int getIsLogin() {
        return isLogin_;
    }

    public int getMemberLevel() {
        return memberLevel_;
    }

    public String getLoginAppId() {
        return loginAppId_;
    }

    public String getLoginOpenId() {
        return loginOpenId_;
    }

    public int getAdSigned() {
        return adSigned_;
    }

    public static final class Builder extends ProtoMessage.Builder<UserInfoProto, Builder> {
        /**
         * Package-private, so outside code starts from newBuilder; each builder wraps its own new
         * message.
         */
        Builder() {
            super(new UserInfoProto());
        }

        public String getUin() {
            return instance.uin_;
        }

        public Builder setUin(String value) {
            // Each setter calls copyOnWrite first and then writes instance directly; new setters
            // should keep that order.
            copyOnWrite();
            // A null value throws NullPointerException and the field keeps its previous value.
            if (value == null) {
                throw new NullPointerException();
            }
            instance.uin_ = value;
            return this;
        }

        public int getSourceType() {
            return instance.sourceType_;
        }

        public Builder setSourceType(int value) {
            // Int setters take any value unchecked; a source type of 3 is stored as given.
            copyOnWrite();
            instance.sourceType_ = value;
            return this;
        }

        public int getIsLogin() {
            return instance.isLogin_;
        }

        public Builder setIsLogin(int value) {
            copyOnWrite();
            instance.isLogin_ = value;
            return this;
        }

        public int getMemberLevel() {
            return instance.memberLevel_;
        }

        public Builder setMemberLevel(int value) {
            copyOnWrite();
            instance.memberLevel_ = value;
            return this;
        }

        public String getLoginAppId() {
            return instance.loginAppId_;
        }

        public Builder setLoginAppId(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.loginAppId_ = value;
            return this;
        }

        public String getLoginOpenId() {
            return instance.loginOpenId_;
        }

        public Builder setLoginOpenId(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.loginOpenId_ = value;
            return this;
        }

        public int getAdSigned() {
            return instance.adSigned_;
        }

        public Builder setAdSigned(int value) {
            copyOnWrite();
            instance.adSigned_ = value;
            return this;
        }

    }
}
