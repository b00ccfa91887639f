/*
 * Holds an ad's action area as a small proto message: an int type number, an optional
 * ProtoAreaBoundary message and an int of flags, none of them with a setter here. The nested
 * AreaType enum turns a type number into a constant, and the Builder only wraps a new empty
 * message.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The area of an ad that acts (its type, and its boundary when presenceFlags has 0x2).
 */
public final class ProtoActionArea extends ProtoMessage<ProtoActionArea, ProtoActionArea.Builder> {
    public static final ProtoActionArea DEFAULT_INSTANCE;

    /**
     * Field names in declaration order for fieldNames; the trailing comma is allowed in a Java
     * array initializer and adds no entry.
     */
    private static final String[] FIELDS = {
            "areaTypeNumber_", "areaBoundary_", "presenceFlags_",
    };

    public int areaTypeNumber_ = 0;
    public ProtoAreaBoundary areaBoundary_;
    public int presenceFlags_ = 0;

    static {
        DEFAULT_INSTANCE = new ProtoActionArea();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getAreaTypeNumber() {
        return areaTypeNumber_;
    }

    public ProtoAreaBoundary getAreaBoundary() {
        // Never returns null: an unset boundary reads as ProtoAreaBoundary.DEFAULT_INSTANCE, so to
        // tell the two apart, read areaBoundary_, which stays null until assigned.
        return areaBoundary_ == null ? ProtoAreaBoundary.DEFAULT_INSTANCE : areaBoundary_;
    }

    public int getPresenceFlags() {
        return presenceFlags_;
    }

    /** The kinds of action area; an unknown number has no constant (forNumber gives null). */
    public enum AreaType {
        AREA_TYPE_UNKNOWN(0),
        AREA_TYPE_FULL(1),
        AREA_TYPE_BUTTON(2);

        private final int value;

        AreaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AreaType forNumber(int value) {
            // Scans values(), a new array on each call, in declaration order; forNumber(2) stops
            // at AREA_TYPE_BUTTON on the third step.
            for (AreaType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoActionArea, Builder> {
        Builder() {
            super(new ProtoActionArea());
        }
    }
}
