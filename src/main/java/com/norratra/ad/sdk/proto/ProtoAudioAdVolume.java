/*
 * Holds an audio ad's three float volume settings as public fields starting at 0f, each returned
 * by a getter, with a shared default instance and a package-private Builder. Nothing here checks
 * that minVolume_, defaultVolume_ and maxVolume_ are in rising order, and a message that sets
 * nothing reads 0f for all three.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * An audio ad's volume range.
 */
public final class ProtoAudioAdVolume extends ProtoMessage<ProtoAudioAdVolume, ProtoAudioAdVolume.Builder> {
    public static final ProtoAudioAdVolume DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "minVolume_", "defaultVolume_", "maxVolume_",
    };

    public float minVolume_ = 0f;
    public float defaultVolume_ = 0f;
    public float maxVolume_ = 0f;

    static {
        DEFAULT_INSTANCE = new ProtoAudioAdVolume();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public float getMinVolume() {
        return minVolume_;
    }

    public float getDefaultVolume() {
        return defaultVolume_;
    }

    public float getMaxVolume() {
        return maxVolume_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoAudioAdVolume, Builder> {
        Builder() {
            super(new ProtoAudioAdVolume());
        }
    }
}
