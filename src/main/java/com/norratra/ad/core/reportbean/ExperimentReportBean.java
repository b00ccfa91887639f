/*
 * Holds a report's experiment tag as a string id, "" by default, and an int group, 0 by default.
 * They are read through getters and set through a Builder whose setters call copyOnWrite and
 * return the builder. DEFAULT_INSTANCE is frozen at class load.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The experiment section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class ExperimentReportBean extends ProtoMessage<ExperimentReportBean, ExperimentReportBean.Builder> {
    public static final ExperimentReportBean DEFAULT_INSTANCE;

    /**
     * expId_ is entry one and expGroup_ entry two, matching declaration order.
     */
    private static final String[] FIELDS = {"expId_", "expGroup_"};

    public String expId_ = "";
    public int expGroup_ = 0;

    static {
        DEFAULT_INSTANCE = new ExperimentReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getExpId() {
        return expId_;
    }

    public int getExpGroup() {
        return expGroup_;
    }

    public static final class Builder extends ProtoMessage.Builder<ExperimentReportBean, Builder> {
        Builder() {
            super(new ExperimentReportBean());
        }

        public Builder setExpId(String value) {
            copyOnWrite();
            instance.expId_ = value;
            return this;
        }

        public Builder setExpGroup(int value) {
            copyOnWrite();
            instance.expGroup_ = value;
            return this;
        }
    }
}
