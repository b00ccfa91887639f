/*
 * Holds a user: a string user id and open id, and int gender, age and user type; strings start
 * empty and ints start at 0. newBuilder() returns a Builder over a fresh instance. Its setters
 * call copyOnWrite() before writing and return the Builder, and the getters read the fields.
 * fieldNames() gives the base class FIELDS in declaration order.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The user section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class UserReportBean extends ProtoMessage<UserReportBean, UserReportBean.Builder> {
    public static final UserReportBean DEFAULT_INSTANCE;

    private static final String[] FIELDS = {"userId_", "gender_", "age_", "userType_", "openId_"};

    public String userId_ = "";
    public int gender_ = 0;
    /**
     * Age is a plain int with no range check, and an unset age reads as 0, the same as an explicit
     * 0.
     */
    public int age_ = 0;
    public int userType_ = 0;
    public String openId_ = "";

    static {
        DEFAULT_INSTANCE = new UserReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUserId() {
        return userId_;
    }

    public int getGender() {
        return gender_;
    }

    public int getAge() {
        return age_;
    }

    public int getUserType() {
        return userType_;
    }

    public String getOpenId() {
        return openId_;
    }

    public static final class Builder extends ProtoMessage.Builder<UserReportBean, Builder> {
        Builder() {
            super(new UserReportBean());
        }

        /**
         * Stores any value, null included; getUserId() then returns null rather than the empty
         * default.
         */
        public Builder setUserId(String value) {
            copyOnWrite();
            instance.userId_ = value;
            return this;
        }

        public Builder setGender(int value) {
            copyOnWrite();
            instance.gender_ = value;
            return this;
        }

        public Builder setAge(int value) {
            copyOnWrite();
            instance.age_ = value;
            return this;
        }

        public Builder setUserType(int value) {
            copyOnWrite();
            instance.userType_ = value;
            return this;
        }

        public Builder setOpenId(String value) {
            copyOnWrite();
            instance.openId_ = value;
            return this;
        }
    }
}
