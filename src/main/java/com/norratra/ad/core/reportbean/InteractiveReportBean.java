/*
 * Holds an ad's interaction type (an int, 0 by default) and its data (a String, empty by default).
 * A Builder from newBuilder() wraps a fresh instance; each setter runs copyOnWrite() first, then
 * writes the field and returns the Builder. FIELDS gives fieldNames() the field names in
 * declaration order.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The interactive section of a MAD report: the ad's interaction type and data.
 * Fields are numbered in declaration order (protolite).
 */
public final class InteractiveReportBean extends ProtoMessage<InteractiveReportBean, InteractiveReportBean.Builder> {
    public static final InteractiveReportBean DEFAULT_INSTANCE;

    private static final String[] FIELDS = {"interactiveType_", "interactiveData_"};

    public int interactiveType_ = 0;
    public String interactiveData_ = "";

    static {
        DEFAULT_INSTANCE = new InteractiveReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getInteractiveType() {
        return interactiveType_;
    }

    public String getInteractiveData() {
        return interactiveData_;
    }

    public static final class Builder extends ProtoMessage.Builder<InteractiveReportBean, Builder> {
        Builder() {
            super(new InteractiveReportBean());
        }

        public Builder setInteractiveType(int value) {
            copyOnWrite();
            instance.interactiveType_ = value;
            return this;
        }

        /**
         * There is no null check here, so a null value is stored and getInteractiveData() then
         * returns null instead of the empty default.
         */
        public Builder setInteractiveData(String value) {
            copyOnWrite();
            instance.interactiveData_ = value;
            return this;
        }
    }
}
