package com.tencent.wns.data;

/**
 * Constants of the WNS client.
 */
public final class Const {
    private Const() {
    }

    /** How the app does business over WNS; the app uses the simple form. */
    public enum BusinessType {
        SIMPLE
    }
}
