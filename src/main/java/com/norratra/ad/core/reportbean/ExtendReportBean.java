package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The extend section of a MAD report (no fields are sent yet).
 * Fields are numbered in declaration order (protolite).
 */
public final class ExtendReportBean extends ProtoMessage<ExtendReportBean, ExtendReportBean.Builder> {
    public static final ExtendReportBean DEFAULT_INSTANCE;

    private static final String[] FIELDS = {};


    static {
        DEFAULT_INSTANCE = new ExtendReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder<ExtendReportBean, Builder> {
        Builder() {
            super(new ExtendReportBean());
        }
    }
}
