package com.lordaren.modular.common.base.util;

import app.imagesave.BenchMarkManager;

/** What the device can do. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The device's benchmark composite score (0 when none was measured). */
    public static int getDeviceCapability() {
        return BenchMarkManager.INSTANCE.getCompositeScore();
    }
}
