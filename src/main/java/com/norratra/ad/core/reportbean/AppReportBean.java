/*
 * Holds a report's app section as three strings, all "" by default. They are read through getters
 * and set only through the chained Builder, where each setter calls copyOnWrite before assigning.
 * DEFAULT_INSTANCE is built and frozen once at class load.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The app section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class AppReportBean extends ProtoMessage<AppReportBean, AppReportBean.Builder> {
    public static final AppReportBean DEFAULT_INSTANCE;

    /**
     * Kept in declaration order, with appId_ first and appVersion_ third; reordering one list
     * without the other breaks the match.
     */
    private static final String[] FIELDS = {"appId_", "appName_", "appVersion_"};

    public String appId_ = "";
    public String appName_ = "";
    public String appVersion_ = "";

    static {
        DEFAULT_INSTANCE = new AppReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        // Each builder wraps its own new AppReportBean, so separate builders never share one.
        return new Builder();
    }

    public String getAppId() {
        return appId_;
    }

    public String getAppName() {
        return appName_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public static final class Builder extends ProtoMessage.Builder<AppReportBean, Builder> {
        Builder() {
            super(new AppReportBean());
        }

        public Builder setAppId(String value) {
            copyOnWrite();
            instance.appId_ = value;
            return this;
        }

        public Builder setAppName(String value) {
            copyOnWrite();
            instance.appName_ = value;
            return this;
        }

        public Builder setAppVersion(String value) {
            copyOnWrite();
            instance.appVersion_ = value;
            return this;
        }
    }
}
