/*
 * Sends ACL-connected broadcasts to the app's Bluetooth receiver and checks what each one leaves
 * behind. An intent without a device extra records nothing. An intent with a device turns on
 * DisplayUtils.bluetoothConnected, stores has_connected_bluetooth in ConfigStore and notifies
 * observers attached under OBSERVER_BLUETOOTH_STATE exactly once. Only onBluetoothConnected
 * records events; the headset callbacks stay empty. The observer is detached in finally.
 */
package cn.zenrevik.mod.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.core.observers.BluetoothStateObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BlueToothReceiverTest {

    @Test
    public void aConnectedDeviceIsRecordedAndObserversAreTold() {
        final List<String> events = new ArrayList<>();
        BluetoothStateObserver observer = new BluetoothStateObserver() {
            @Override
            public void onBluetoothConnected() {
                events.add("connected");
            }

            @Override
            public void onHeadsetConnected() {
            }

            @Override
            public void onHeadsetDisconnected() {
            }
        };
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_BLUETOOTH_STATE, observer);
        try {
            Intent noDevice = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED);
            RuntimeEnvironment.getApplication().sendBroadcast(noDevice);
            // Runs the receiver call posted to the main looper before its effects are checked.
            ShadowLooper.idleMainLooper();
            // An intent with no EXTRA_DEVICE must leave the flag off; the final event list also
            // shows that it notified no one.
            assertFalse(DisplayUtils.bluetoothConnected);

            // Robolectric's default adapter returns a device object for any well-formed address,
            // so no hardware is needed.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
            RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            ShadowLooper.idleMainLooper();
            assertTrue(DisplayUtils.bluetoothConnected);
            // The connection is also persisted in ConfigStore; it is read back with false as the
            // fallback, so a missing entry fails the assert.
            assertTrue(ConfigStore.getBoolean("", "has_connected_bluetooth", false));
            assertEquals(List.of("connected"), events);
        } finally {
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_BLUETOOTH_STATE, observer);
        }
    }
}
