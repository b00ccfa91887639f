/*
 * Holds a report's control settings as five ints that all start at 0, read through getters and set
 * through the chained Builder. DEFAULT_INSTANCE is an all-zero object made immutable at class
 * load.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The control section of a MAD report: report level and the retry settings.
 * Fields are numbered in declaration order (protolite).
 */
public final class ControlReportBean extends ProtoMessage<ControlReportBean, ControlReportBean.Builder> {
    public static final ControlReportBean DEFAULT_INSTANCE;

    /**
     * Declaration order: reportLevel_ is first and timeout_ fifth; keep this array and the fields
     * in step.
     */
    private static final String[] FIELDS = {"reportLevel_", "retryCount_", "maxCount_", "interval_", "timeout_"};

    public int reportLevel_ = 0;
    public int retryCount_ = 0;
    public int maxCount_ = 0;
    public int interval_ = 0;
    public int timeout_ = 0;

    static {
        DEFAULT_INSTANCE = new ControlReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        // A fresh builder around a fresh ControlReportBean on every call.
        return new Builder();
    }

    public int getReportLevel() {
        return reportLevel_;
    }

    public int getRetryCount() {
        return retryCount_;
    }

    public int getMaxCount() {
        return maxCount_;
    }

    public int getInterval() {
        return interval_;
    }

    public int getTimeout() {
        return timeout_;
    }

    public static final class Builder extends ProtoMessage.Builder<ControlReportBean, Builder> {
        Builder() {
            super(new ControlReportBean());
        }

        public Builder setReportLevel(int value) {
            copyOnWrite();
            instance.reportLevel_ = value;
            return this;
        }

        public Builder setRetryCount(int value) {
            // Stored as given. Nothing here ties retryCount_ to maxCount_, so a count above the
            // max, or a negative one, is kept unchanged. As in every setter, copyOnWrite runs
            // before the write.
            copyOnWrite();
            instance.retryCount_ = value;
            return this;
        }

        public Builder setMaxCount(int value) {
            copyOnWrite();
            instance.maxCount_ = value;
            return this;
        }

        public Builder setInterval(int value) {
            copyOnWrite();
            instance.interval_ = value;
            return this;
        }

        public Builder setTimeout(int value) {
            copyOnWrite();
            instance.timeout_ = value;
            return this;
        }
    }
}
