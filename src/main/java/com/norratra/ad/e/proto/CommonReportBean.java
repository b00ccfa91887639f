/*
 * Holds the common section of a report as plain public fields, filled through a builder and read
 * back through getters. newBuilder starts each Builder from a fresh mutable instance, and each
 * setter calls copyOnWrite before writing into instance. fieldNames gives the ProtoMessage base
 * the FIELDS list, and the shown code names the fields nowhere else.
 */
package com.norratra.ad.e.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The common section of a MAD report (MADReportObj.buildReportBean): app, request time, platform and SDK, channel, scene, session, token, trace, ext info, the ad mark and report extra, and for clicks the click position.
 * Fields are numbered in declaration order (protolite).
 */
public final class CommonReportBean extends ProtoMessage<CommonReportBean, CommonReportBean.Builder> {
    /**
     * Frozen in the static block; its fields keep the declared defaults of empty strings and
     * zeros.
     */
    public static final CommonReportBean DEFAULT_INSTANCE;

    /**
     * Each entry matches a field name below exactly and in the same order, from appId_ first to
     * clickPosition_ seventeenth; add, rename or reorder a field only together with its entry
     * here.
     */
    private static final String[] FIELDS = {"appId_", "requestTime_", "platform_", "osType_", "sdkVersionCode_", "sdkVersion_", "channel_", "appVersion_", "scene_", "sessionId_", "token_", "traceId_", "extInfo_", "adMark_", "reportExtra_", "clickPositionType_", "clickPosition_"};

    /**
     * Fields are public, so code can write them directly without going through a builder; the
     * initial values here are what an unset field reports.
     */
    public String appId_ = "";
    public long requestTime_ = 0L;
    public long platform_ = 0L;
    public long osType_ = 0L;
    public long sdkVersionCode_ = 0L;
    public String sdkVersion_ = "";
    public String channel_ = "";
    public String appVersion_ = "";
    public int scene_ = 0;
    public String sessionId_ = "";
    public String token_ = "";
    public String traceId_ = "";
    public String extInfo_ = "";
    public String adMark_ = "";
    public String reportExtra_ = "";
    public int clickPositionType_ = 0;
    public String clickPosition_ = "";

    static {
        DEFAULT_INSTANCE = new CommonReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Returns a new Builder over a fresh instance on each call, not a copy of DEFAULT_INSTANCE, so
     * two builders never share state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Getters return fields as stored, with no null fallback: a null passed to a String setter
     * comes back as null here.
     */
    public String getAppId() {
        return appId_;
    }

    public long getRequestTime() {
        return requestTime_;
    }

    public long getPlatform() {
        return platform_;
    }

    public long getOsType() {
        return osType_;
    }

    public long getSdkVersionCode() {
        return sdkVersionCode_;
    }

    public String getSdkVersion() {
        return sdkVersion_;
    }

    public String getChannel() {
        return channel_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public int getScene() {
        return scene_;
    }

    public String getSessionId() {
        return sessionId_;
    }

    public String getToken() {
        return token_;
    }

    public String getTraceId() {
        return traceId_;
    }

    public String getExtInfo() {
        return extInfo_;
    }

    public String getAdMark() {
        return adMark_;
    }

    public String getReportExtra() {
        return reportExtra_;
    }

    public int getClickPositionType() {
        return clickPositionType_;
    }

    public String getClickPosition() {
        return clickPosition_;
    }

    public static final class Builder extends ProtoMessage.Builder<CommonReportBean, Builder> {
        /**
         * Package-private, so outside callers get a builder through newBuilder.
         */
        Builder() {
            super(new CommonReportBean());
        }

        public Builder setAppId(String value) {
            // Every setter calls copyOnWrite before writing through instance; keep that order in
            // any setter added here.
            copyOnWrite();
            instance.appId_ = value;
            return this;
        }

        /**
         * Any long is stored unchanged; no unit conversion or range check happens here.
         */
        public Builder setRequestTime(long value) {
            copyOnWrite();
            instance.requestTime_ = value;
            return this;
        }

        public Builder setPlatform(long value) {
            copyOnWrite();
            instance.platform_ = value;
            return this;
        }

        public Builder setOsType(long value) {
            copyOnWrite();
            instance.osType_ = value;
            return this;
        }

        public Builder setSdkVersionCode(long value) {
            copyOnWrite();
            instance.sdkVersionCode_ = value;
            return this;
        }

        public Builder setSdkVersion(String value) {
            copyOnWrite();
            instance.sdkVersion_ = value;
            return this;
        }

        public Builder setChannel(String value) {
            copyOnWrite();
            instance.channel_ = value;
            return this;
        }

        public Builder setAppVersion(String value) {
            copyOnWrite();
            instance.appVersion_ = value;
            return this;
        }

        public Builder setScene(int value) {
            copyOnWrite();
            instance.scene_ = value;
            return this;
        }

        public Builder setSessionId(String value) {
            copyOnWrite();
            instance.sessionId_ = value;
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            instance.token_ = value;
            return this;
        }

        public Builder setTraceId(String value) {
            copyOnWrite();
            instance.traceId_ = value;
            return this;
        }

        public Builder setExtInfo(String value) {
            copyOnWrite();
            instance.extInfo_ = value;
            return this;
        }

        public Builder setAdMark(String value) {
            copyOnWrite();
            instance.adMark_ = value;
            return this;
        }

        public Builder setReportExtra(String value) {
            copyOnWrite();
            instance.reportExtra_ = value;
            return this;
        }

        /**
         * Any int is accepted; no range of click position types is enforced here.
         */
        public Builder setClickPositionType(int value) {
            copyOnWrite();
            instance.clickPositionType_ = value;
            return this;
        }

        public Builder setClickPosition(String value) {
            copyOnWrite();
            instance.clickPosition_ = value;
            return this;
        }
    }
}
