/*
 * Models an ad request that callers put together through newBuilder and the Builder's setters and
 * addAll methods, while the message itself only offers getters. Every Builder method that writes
 * calls copyOnWrite before it touches instance. Scalars start at zero and strings start empty.
 * Nested messages start as null, and the four repeated fields start as ProtoMessage.emptyList().
 * The addAll methods swap each of those lists for a mutable copy before adding values.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.e.proto.AdReqInfoProto;
import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;
import com.norratra.ad.protolite.ProtoUtils;

/**
 * A MAD ad request (the proto form of madmodel.ReqBody): user, device, the ad position's request
 * info, the cookie and last pull time of the previous answer, the request's seq/time/cid and the
 * experiment ids.
 */
public final class ReqBodyProto extends ProtoMessage<ReqBodyProto, ReqBodyProto.Builder> {
    public static final ReqBodyProto DEFAULT_INSTANCE;

    /**
     * Fifteen names, one for each field declared below and spelled exactly like the Java field.
     * fieldNames returns this same array on every call, so any change to its contents would show
     * up for every instance.
     */
    private static final String[] FIELDS = {"userInfo_", "msgPhoneInfo_", "lastPullTime_", "userType_", "userLocation_", "cookie_", "adUserInfo_", "msgAdReqInfo_", "seq_", "time_", "cid_", "experimentId_", "newExperimentId_", "sdkConfigTime_", "amsSdkExperimentId_"};

    /**
     * Nested messages have no default object. Until a setter assigns them, getUserInfo,
     * getMsgPhoneInfo, getUserLocation and getMsgAdReqInfo return null.
     */
    public UserInfoProto userInfo_;
    public PhoneInfoProto msgPhoneInfo_;
    /**
     * lastPullTime_, userType_ and time_ start at 0, so a value set to 0 cannot be told apart from
     * one never set.
     */
    public long lastPullTime_ = 0L;
    public int userType_ = 0;
    public UserLocationProto userLocation_;
    public String cookie_ = "";
    public String adUserInfo_ = "";
    public AdReqInfoProto msgAdReqInfo_;
    public String seq_ = "";
    public long time_ = 0L;
    public String cid_ = "";
    /**
     * Each repeated field begins as ProtoMessage.emptyList(). The Builder's addAll methods replace
     * it with a mutable copy when isMutable reports false.
     */
    public AbstractProtoList<String> experimentId_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> newExperimentId_ = ProtoMessage.emptyList();
    public AbstractProtoList<Long> sdkConfigTime_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> amsSdkExperimentId_ = ProtoMessage.emptyList();

    static {
        // Runs once at class load, so makeImmutable has been applied before any code can read
        // DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new ReqBodyProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * The Builder's constructor is package-private, so this is how outside callers get one. It
     * starts from a fresh ReqBodyProto with every field at its default.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public UserInfoProto getUserInfo() {
        return userInfo_;
    }

    public PhoneInfoProto getMsgPhoneInfo() {
        return msgPhoneInfo_;
    }

    public long getLastPullTime() {
        return lastPullTime_;
    }

    public int getUserType() {
        return userType_;
    }

    public UserLocationProto getUserLocation() {
        return userLocation_;
    }

    public String getCookie() {
        return cookie_;
    }

    public String getAdUserInfo() {
        return adUserInfo_;
    }

    public AdReqInfoProto getMsgAdReqInfo() {
        return msgAdReqInfo_;
    }

    public String getSeq() {
        return seq_;
    }

    public long getTime() {
        return time_;
    }

    public String getCid() {
        return cid_;
    }

    /**
     * Returns the field itself, not a copy, so the caller sees whichever list the message holds at
     * that moment.
     */
    public java.util.List<String> getExperimentId() {
        return experimentId_;
    }

    public java.util.List<String> getNewExperimentId() {
        return newExperimentId_;
    }

    public java.util.List<Long> getSdkConfigTime() {
        return sdkConfigTime_;
    }

    /**
     * Wraps one ReqBodyProto, reached as instance. Its getters read instance directly and never
     * call copyOnWrite, so reading does not trigger a copy.
     */
    public static final class Builder extends ProtoMessage.Builder<ReqBodyProto, Builder> {
        Builder() {
            super(new ReqBodyProto());
        }

        public UserInfoProto getUserInfo() {
            return instance.userInfo_;
        }

        /**
         * copyOnWrite runs before the null check, so a null argument still triggers it, then
         * throws NullPointerException and leaves userInfo_ as it was. Every object and String
         * setter below uses the same order.
         */
        public Builder setUserInfo(UserInfoProto value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.userInfo_ = value;
            return this;
        }

        public PhoneInfoProto getMsgPhoneInfo() {
            return instance.msgPhoneInfo_;
        }

        public Builder setMsgPhoneInfo(PhoneInfoProto value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.msgPhoneInfo_ = value;
            return this;
        }

        public long getLastPullTime() {
            return instance.lastPullTime_;
        }

        /**
         * A primitive needs no null check, so any long, including 0 or a negative value, is stored
         * as given.
         */
        public Builder setLastPullTime(long value) {
            copyOnWrite();
            instance.lastPullTime_ = value;
            return this;
        }

        public int getUserType() {
            return instance.userType_;
        }

        public Builder setUserType(int value) {
            copyOnWrite();
            instance.userType_ = value;
            return this;
        }

        public UserLocationProto getUserLocation() {
            return instance.userLocation_;
        }

        public Builder setUserLocation(UserLocationProto value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.userLocation_ = value;
            return this;
        }

        public String getCookie() {
            return instance.cookie_;
        }

        public Builder setCookie(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.cookie_ = value;
            return this;
        }

        public String getAdUserInfo() {
            return instance.adUserInfo_;
        }

        public Builder setAdUserInfo(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.adUserInfo_ = value;
            return this;
        }

        public AdReqInfoProto getMsgAdReqInfo() {
            return instance.msgAdReqInfo_;
        }

        public Builder setMsgAdReqInfo(AdReqInfoProto value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.msgAdReqInfo_ = value;
            return this;
        }

        public String getSeq() {
            return instance.seq_;
        }

        public Builder setSeq(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.seq_ = value;
            return this;
        }

        public long getTime() {
            return instance.time_;
        }

        public Builder setTime(long value) {
            copyOnWrite();
            instance.time_ = value;
            return this;
        }

        public String getCid() {
            return instance.cid_;
        }

        public Builder setCid(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.cid_ = value;
            return this;
        }

        public java.util.List<String> getExperimentId() {
            return instance.experimentId_;
        }

        /**
         * Example: on a fresh Builder experimentId_ is the empty list and not mutable. The first
         * call swaps in a mutable copy and hands values to ProtoUtils.addAll on it. A second call
         * finds the list already mutable, skips the copy and passes its values to that same list.
         */
        public Builder addAllExperimentId(Iterable<? extends String> values) {
            copyOnWrite();
            if (!instance.experimentId_.isMutable()) {
                // The copy replaces the field, so getExperimentId on the Builder afterwards
                // returns the new list and not the one held before.
                instance.experimentId_ = ProtoMessage.mutableCopy(instance.experimentId_);
            }
            ProtoUtils.addAll(values, instance.experimentId_);
            return this;
        }

        public java.util.List<String> getNewExperimentId() {
            return instance.newExperimentId_;
        }

        public Builder addAllNewExperimentId(Iterable<? extends String> values) {
            copyOnWrite();
            if (!instance.newExperimentId_.isMutable()) {
                instance.newExperimentId_ = ProtoMessage.mutableCopy(instance.newExperimentId_);
            }
            ProtoUtils.addAll(values, instance.newExperimentId_);
            return this;
        }

        public java.util.List<Long> getSdkConfigTime() {
            return instance.sdkConfigTime_;
        }

        /**
         * Same copy-then-add steps as addAllExperimentId, applied to the list of boxed Long
         * values.
         */
        public Builder addAllSdkConfigTime(Iterable<? extends Long> values) {
            copyOnWrite();
            if (!instance.sdkConfigTime_.isMutable()) {
                instance.sdkConfigTime_ = ProtoMessage.mutableCopy(instance.sdkConfigTime_);
            }
            ProtoUtils.addAll(values, instance.sdkConfigTime_);
            return this;
        }

        /**
         * Same copy-then-add steps. The result is read back through the public amsSdkExperimentId_
         * field.
         */
        public Builder addAllAmsSdkExperimentId(Iterable<? extends String> values) {
            copyOnWrite();
            if (!instance.amsSdkExperimentId_.isMutable()) {
                instance.amsSdkExperimentId_ = ProtoMessage.mutableCopy(instance.amsSdkExperimentId_);
            }
            ProtoUtils.addAll(values, instance.amsSdkExperimentId_);
            return this;
        }

    }
}
