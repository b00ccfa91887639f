/*
 * Holds a timeline component's start time and duration as two int fields starting at 0, read
 * through getters, with a shared default instance and a package-private Builder. The units are not
 * fixed here and nothing combines the two; a caller wanting the end point adds them itself, for
 * example a startTime_ of 500 and a duration_ of 1500 give 2000.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * When a timeline component shows and for how long.
 */
public final class ProtoDisplayDuration extends ProtoMessage<ProtoDisplayDuration, ProtoDisplayDuration.Builder> {
    public static final ProtoDisplayDuration DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "startTime_", "duration_",
    };

    public int startTime_ = 0;
    public int duration_ = 0;

    static {
        DEFAULT_INSTANCE = new ProtoDisplayDuration();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getStartTime() {
        return startTime_;
    }

    public int getDuration() {
        return duration_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoDisplayDuration, Builder> {
        Builder() {
            super(new ProtoDisplayDuration());
        }
    }
}
