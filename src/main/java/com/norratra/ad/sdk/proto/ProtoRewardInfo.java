/*
 * Holds one reward step as two ints, a style and a time, each starting at 0 and read through a
 * getter, with a shared default instance and a package-private Builder. ProtoPosAd keeps these in
 * rewardInfoList_, one message per step, in list order.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * A reward step of a reward position.
 */
public final class ProtoRewardInfo extends ProtoMessage<ProtoRewardInfo, ProtoRewardInfo.Builder> {
    public static final ProtoRewardInfo DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "rewardStyle_", "rewardTime_",
    };

    public int rewardStyle_ = 0;
    public int rewardTime_ = 0;

    static {
        DEFAULT_INSTANCE = new ProtoRewardInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getRewardStyle() {
        return rewardStyle_;
    }

    public int getRewardTime() {
        return rewardTime_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoRewardInfo, Builder> {
        Builder() {
            super(new ProtoRewardInfo());
        }
    }
}
