/*
 * Each call goes through PrivateInfo.getInstance(), so the first one builds the shared instance
 * and reads all identifiers.
 */
package com.lordaren.modular.component.privacy;

/**
 * Static reads of PrivateInfo.
 */
public final class PrivateInfoStatic {

    private PrivateInfoStatic() {
    }

    public static String getManufacturer() {
        return PrivateInfo.getInstance().getManufacturer();
    }

    public static String getModel() {
        return PrivateInfo.getInstance().getModel();
    }
}
