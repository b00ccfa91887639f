/*
 * Holds four area edges as nullable Double fields, where null means the edge was not set. Each
 * edge has a has method that tests for null and a get method that unboxes the value, giving 0.0
 * when it is null; the shared default instance has all four unset, and the package-private Builder
 * starts from a fresh instance.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * An area's edges (absent edges are unset).
 */
public final class ProtoBoundary extends ProtoMessage<ProtoBoundary, ProtoBoundary.Builder> {
    public static final ProtoBoundary DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "top_", "bottom_", "right_", "left_",
    };

    public Double top_;
    public Double bottom_;
    public Double right_;
    public Double left_;

    static {
        DEFAULT_INSTANCE = new ProtoBoundary();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public boolean hasTop() {
        return top_ != null;
    }

    /**
     * Returns 0.0 for an unset edge, so a top_ of null and a top_ of 0.0 both read 0.0 here and
     * only hasTop tells them apart.
     */
    public double getTop() {
        return top_ == null ? 0.0 : top_;
    }

    public boolean hasBottom() {
        return bottom_ != null;
    }

    public double getBottom() {
        return bottom_ == null ? 0.0 : bottom_;
    }

    public boolean hasRight() {
        return right_ != null;
    }

    public double getRight() {
        return right_ == null ? 0.0 : right_;
    }

    public boolean hasLeft() {
        return left_ != null;
    }

    public double getLeft() {
        return left_ == null ? 0.0 : left_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoBoundary, Builder> {
        Builder() {
            super(new ProtoBoundary());
        }
    }
}
