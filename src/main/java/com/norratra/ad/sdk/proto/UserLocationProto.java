/*
 * An ad-request message with no fields. FIELDS is empty, so fieldNames returns nothing, and the
 * builder only wraps a new instance. DEFAULT_INSTANCE is built and made immutable once, at class
 * load.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The user's location in a MAD ad request; the SDK sends it empty.
 */
public final class UserLocationProto extends ProtoMessage<UserLocationProto, UserLocationProto.Builder> {
    public static final UserLocationProto DEFAULT_INSTANCE;

    private static final String[] FIELDS = {};


    static {
        DEFAULT_INSTANCE = new UserLocationProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ProtoMessage.Builder<UserLocationProto, Builder> {
        Builder() {
            super(new UserLocationProto());
        }

    }
}
