/*
 * Carries an ad placement: an int type, string ids for the placement, position, app and channel,
 * and a long load timestamp. Strings start empty and numbers start at 0. newBuilder() gives a
 * Builder over a fresh instance; each setter calls copyOnWrite() before it writes and returns the
 * Builder, so calls chain. fieldNames() supplies FIELDS, whose order must match the declarations.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The placement section of a MAD report: placement type and id, load time, position, app and channel.
 * Fields are numbered in declaration order (protolite).
 */
public final class PlacementReportBean extends ProtoMessage<PlacementReportBean, PlacementReportBean.Builder> {
    /**
     * Built once in the static block with every field at its default, and passed to
     * makeImmutable() before class initialization finishes.
     */
    public static final PlacementReportBean DEFAULT_INSTANCE;

    private static final String[] FIELDS = {"placementType_", "placementId_", "loadTimestamp_", "posId_", "appId_", "channelId_"};

    public int placementType_ = 0;
    public String placementId_ = "";
    public long loadTimestamp_ = 0L;
    public String posId_ = "";
    public String appId_ = "";
    public String channelId_ = "";

    static {
        DEFAULT_INSTANCE = new PlacementReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getPlacementType() {
        return placementType_;
    }

    public String getPlacementId() {
        return placementId_;
    }

    public long getLoadTimestamp() {
        return loadTimestamp_;
    }

    public String getPosId() {
        return posId_;
    }

    public String getAppId() {
        return appId_;
    }

    public String getChannelId() {
        return channelId_;
    }

    public static final class Builder extends ProtoMessage.Builder<PlacementReportBean, Builder> {
        Builder() {
            super(new PlacementReportBean());
        }

        public Builder setPlacementType(int value) {
            copyOnWrite();
            instance.placementType_ = value;
            return this;
        }

        /**
         * The String setters store the value as given, null included; the getters then return that
         * value rather than the empty default.
         */
        public Builder setPlacementId(String value) {
            copyOnWrite();
            instance.placementId_ = value;
            return this;
        }

        /**
         * The timestamp is stored as passed; no clock is read here, so the caller supplies it.
         */
        public Builder setLoadTimestamp(long value) {
            copyOnWrite();
            instance.loadTimestamp_ = value;
            return this;
        }

        public Builder setPosId(String value) {
            copyOnWrite();
            instance.posId_ = value;
            return this;
        }

        public Builder setAppId(String value) {
            copyOnWrite();
            instance.appId_ = value;
            return this;
        }

        public Builder setChannelId(String value) {
            copyOnWrite();
            instance.channelId_ = value;
            return this;
        }
    }
}
