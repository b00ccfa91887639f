/*
 * Bridge proxy that supplies layout values from the device score computation and always reports
 * the keyboard as hidden.
 */
package app.bridge2;

import app.imagesave.DeviceScores;
import bridge.CommonBridgeProxy;

public class DevicePerformanceProxy extends CommonBridgeProxy {

    @Override
    public float[] getLayoutValues() {
        return DeviceScores.computeScores();
    }

    @Override
    public boolean isKeyboardVisible() {
        return false;
    }
}
