/*
 * Holds the four string ids of a report's AMS section, each starting as "", with getters to read
 * them and a Builder whose setters call copyOnWrite, assign one field and return the builder for
 * chaining. The class-load block builds DEFAULT_INSTANCE and makes it immutable.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The AMS section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class AmsReportBean extends ProtoMessage<AmsReportBean, AmsReportBean.Builder> {
    public static final AmsReportBean DEFAULT_INSTANCE;

    /**
     * Order must follow the declarations below, so traceId_ is entry one and requestId_ entry
     * four; change both lists together.
     */
    private static final String[] FIELDS = {"traceId_", "appId_", "posId_", "requestId_"};

    public String traceId_ = "";
    public String appId_ = "";
    public String posId_ = "";
    public String requestId_ = "";

    static {
        DEFAULT_INSTANCE = new AmsReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Every call starts from a new AmsReportBean, not from DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTraceId() {
        return traceId_;
    }

    public String getAppId() {
        return appId_;
    }

    public String getPosId() {
        return posId_;
    }

    public String getRequestId() {
        return requestId_;
    }

    public static final class Builder extends ProtoMessage.Builder<AmsReportBean, Builder> {
        Builder() {
            super(new AmsReportBean());
        }

        public Builder setTraceId(String value) {
            copyOnWrite();
            // A null value is kept as null; nothing here replaces it with "".
            instance.traceId_ = value;
            return this;
        }

        public Builder setAppId(String value) {
            copyOnWrite();
            instance.appId_ = value;
            return this;
        }

        public Builder setPosId(String value) {
            copyOnWrite();
            instance.posId_ = value;
            return this;
        }

        public Builder setRequestId(String value) {
            copyOnWrite();
            instance.requestId_ = value;
            return this;
        }
    }
}
