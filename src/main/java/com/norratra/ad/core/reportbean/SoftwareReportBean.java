/*
 * Carries the software side of a report as six strings: app version, SDK version, app name,
 * package name, build number and channel, each empty until set. A Builder from newBuilder() wraps
 * a fresh instance. Each setter calls copyOnWrite(), writes one field and returns the Builder for
 * chaining. Nothing here reads the device or the app, so all values come from the caller.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The software section of a MAD report: app and SDK versions, app name, package, build and channel.
 * Fields are numbered in declaration order (protolite).
 */
public final class SoftwareReportBean extends ProtoMessage<SoftwareReportBean, SoftwareReportBean.Builder> {
    public static final SoftwareReportBean DEFAULT_INSTANCE;

    /**
     * Names and order match the six fields below, and fieldNames() returns this array, so a new
     * field needs its name added at the same position.
     */
    private static final String[] FIELDS = {"appVersion_", "sdkVersion_", "appName_", "packageName_", "buildNumber_", "channel_"};

    public String appVersion_ = "";
    public String sdkVersion_ = "";
    public String appName_ = "";
    public String packageName_ = "";
    public String buildNumber_ = "";
    public String channel_ = "";

    static {
        DEFAULT_INSTANCE = new SoftwareReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public String getSdkVersion() {
        return sdkVersion_;
    }

    public String getAppName() {
        return appName_;
    }

    public String getPackageName() {
        return packageName_;
    }

    public String getBuildNumber() {
        return buildNumber_;
    }

    public String getChannel() {
        return channel_;
    }

    public static final class Builder extends ProtoMessage.Builder<SoftwareReportBean, Builder> {
        /**
         * Starts from a new instance, not DEFAULT_INSTANCE, so a builder that sets nothing still
         * holds six empty strings.
         */
        Builder() {
            super(new SoftwareReportBean());
        }

        /**
         * There is no null or format check, so any version text, null included, is stored as
         * given.
         */
        public Builder setAppVersion(String value) {
            copyOnWrite();
            instance.appVersion_ = value;
            return this;
        }

        public Builder setSdkVersion(String value) {
            copyOnWrite();
            instance.sdkVersion_ = value;
            return this;
        }

        public Builder setAppName(String value) {
            copyOnWrite();
            instance.appName_ = value;
            return this;
        }

        public Builder setPackageName(String value) {
            copyOnWrite();
            instance.packageName_ = value;
            return this;
        }

        public Builder setBuildNumber(String value) {
            copyOnWrite();
            instance.buildNumber_ = value;
            return this;
        }

        public Builder setChannel(String value) {
            copyOnWrite();
            instance.channel_ = value;
            return this;
        }
    }
}
