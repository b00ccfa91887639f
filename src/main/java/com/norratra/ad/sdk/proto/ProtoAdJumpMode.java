package com.norratra.ad.sdk.proto;

/** How an ad's landing page is opened; an unknown number has no constant (forNumber gives null). */
public enum ProtoAdJumpMode {
    AD_JUMP_DEFAULT(0),
    AD_JUMP_H5(1),
    AD_JUMP_APP(2),
    AD_JUMP_MINI_PROGRAM(3);

    private final int value;

    ProtoAdJumpMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ProtoAdJumpMode forNumber(int value) {
        for (ProtoAdJumpMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
