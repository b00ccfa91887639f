/*
 * Holds an action area's four edges as public double fields, each defaulting to 0.0 and returned
 * by a getter, with a shared default instance and a package-private Builder. Because the fields
 * are primitive, an edge that was never set reads 0.0 just like one set to 0.0; ProtoBoundary
 * keeps the same four edges as nullable Double so those cases can be told apart.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * An action area's edges.
 */
public final class ProtoAreaBoundary extends ProtoMessage<ProtoAreaBoundary, ProtoAreaBoundary.Builder> {
    public static final ProtoAreaBoundary DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "top_", "bottom_", "right_", "left_",
    };

    public double top_ = 0.0;
    public double bottom_ = 0.0;
    public double right_ = 0.0;
    public double left_ = 0.0;

    static {
        DEFAULT_INSTANCE = new ProtoAreaBoundary();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public double getTop() {
        return top_;
    }

    public double getBottom() {
        return bottom_;
    }

    public double getRight() {
        return right_;
    }

    public double getLeft() {
        return left_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoAreaBoundary, Builder> {
        Builder() {
            super(new ProtoAreaBoundary());
        }
    }
}
