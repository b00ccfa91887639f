/*
 * Holds one negative-feedback option of an ad as three int fields and a description string, each
 * returned by a getter, with a shared default instance and a package-private Builder. The ints
 * start at 0 and desc_ at the empty string, so a message that sets nothing reads reason 0, style 0
 * and type 0 with no text.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * A negative-feedback option of an ad.
 */
public final class ProtoNegFeedback extends ProtoMessage<ProtoNegFeedback, ProtoNegFeedback.Builder> {
    public static final ProtoNegFeedback DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "reasonId_", "desc_", "style_", "type_",
    };

    public int reasonId_ = 0;
    public String desc_ = "";
    public int style_ = 0;
    public int type_ = 0;

    static {
        DEFAULT_INSTANCE = new ProtoNegFeedback();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getReasonId() {
        return reasonId_;
    }

    public String getDesc() {
        return desc_;
    }

    public int getStyle() {
        return style_;
    }

    public int getType() {
        return type_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoNegFeedback, Builder> {
        Builder() {
            super(new ProtoNegFeedback());
        }
    }
}
