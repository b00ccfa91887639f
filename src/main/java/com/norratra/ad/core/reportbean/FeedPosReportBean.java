/*
 * Holds an ad's four feed positions as int fields, each 0 until a Builder setter writes it.
 * newBuilder() returns a Builder that wraps a fresh instance. Each setter calls copyOnWrite()
 * before writing that instance's field and returns the Builder, so calls chain. Getters read the
 * fields, and fieldNames() gives the base class the names listed in FIELDS.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The feed-position section of a MAD report: the ad's positions in the feed.
 * Fields are numbered in declaration order (protolite).
 */
public final class FeedPosReportBean extends ProtoMessage<FeedPosReportBean, FeedPosReportBean.Builder> {
    public static final FeedPosReportBean DEFAULT_INSTANCE;

    /**
     * Same names and order as the four fields below, trailing underscore included; a field that is
     * added or moved must change here in step.
     */
    private static final String[] FIELDS = {"madPos_", "rankPos_", "clientPos_", "expPos_"};

    public int madPos_ = 0;
    public int rankPos_ = 0;
    public int clientPos_ = 0;
    public int expPos_ = 0;

    static {
        DEFAULT_INSTANCE = new FeedPosReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getMadPos() {
        return madPos_;
    }

    public int getRankPos() {
        return rankPos_;
    }

    public int getClientPos() {
        return clientPos_;
    }

    public int getExpPos() {
        return expPos_;
    }

    public static final class Builder extends ProtoMessage.Builder<FeedPosReportBean, Builder> {
        /**
         * Starts from a new instance, not from DEFAULT_INSTANCE, so every position begins at 0.
         */
        Builder() {
            super(new FeedPosReportBean());
        }

        public Builder setMadPos(int value) {
            copyOnWrite();
            instance.madPos_ = value;
            return this;
        }

        public Builder setRankPos(int value) {
            copyOnWrite();
            instance.rankPos_ = value;
            return this;
        }

        public Builder setClientPos(int value) {
            copyOnWrite();
            instance.clientPos_ = value;
            return this;
        }

        public Builder setExpPos(int value) {
            copyOnWrite();
            instance.expPos_ = value;
            return this;
        }
    }
}
