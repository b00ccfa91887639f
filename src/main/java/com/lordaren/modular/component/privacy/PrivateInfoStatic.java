package com.lordaren.modular.component.privacy;

import android.os.Build;

/** Device values that count as private information, read in one place. */
public final class PrivateInfoStatic {

    private PrivateInfoStatic() {
    }

    /** The device model, for example "Pixel 8". */
    public static String getModel() {
        return Build.MODEL;
    }
}
