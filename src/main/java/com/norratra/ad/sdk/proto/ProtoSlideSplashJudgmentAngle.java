/*
 * Holds four double angle bounds, a main pair and an extended pair, each starting at 0.0 and read
 * through a getter, with a shared default instance and a package-private Builder.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The angles a slide on the splash is judged by.
 */
public final class ProtoSlideSplashJudgmentAngle extends ProtoMessage<ProtoSlideSplashJudgmentAngle, ProtoSlideSplashJudgmentAngle.Builder> {
    public static final ProtoSlideSplashJudgmentAngle DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "maxBound_", "minBound_", "maxBoundExt_", "minBoundExt_",
    };

    /**
     * Nothing here checks that minBound_ is below maxBound_ or how the extended pair relates to
     * the main one; with all four at 0.0, the default instance describes a zero-width range at
     * 0.0.
     */
    public double maxBound_ = 0.0;
    public double minBound_ = 0.0;
    public double maxBoundExt_ = 0.0;
    public double minBoundExt_ = 0.0;

    static {
        DEFAULT_INSTANCE = new ProtoSlideSplashJudgmentAngle();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public double getMaxBound() {
        return maxBound_;
    }

    public double getMinBound() {
        return minBound_;
    }

    public double getMaxBoundExt() {
        return maxBoundExt_;
    }

    public double getMinBoundExt() {
        return minBoundExt_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoSlideSplashJudgmentAngle, Builder> {
        Builder() {
            super(new ProtoSlideSplashJudgmentAngle());
        }
    }
}
