/*
 * Listens for Bluetooth bond-state and ACL-connect broadcasts. When a device becomes bonded or
 * connects, it records in ConfigStore that a Bluetooth device has connected and stores that
 * device's name. An ACL connection also sets a display flag and sends an async Bluetooth-connected
 * notification to observers. Any other action is ignored.
 */
package cn.zenrevik.mod.notification;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.core.observers.BluetoothStateObserver;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

public class BlueToothReceiver extends BroadcastReceiver {
    public static boolean isConnected = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an action there is nothing to match, so the intent is dropped.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String bluetoothDeviceName = "";
        String action = intent.getAction();
        // The device extra is read before the action is matched, and each branch returns early
        // when it is absent.
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            if(bluetoothDevice==null){
                return;
            }
            // Only the transition to BOND_BONDED is recorded; bonding-in-progress and unbonding
            // intents do nothing.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                try {
                    // Any exception from the store or from getName is swallowed, so writes after
                    // the failing step are skipped without any notice.
                    ConfigStore.setBoolean("", "has_connected_bluetooth", true, false);
                    bluetoothDeviceName = bluetoothDevice.getName();
                    ConfigStore.setString("", "connected_bluetooth_device_name", bluetoothDeviceName, false);
                }catch (Exception e){

                }
            }
        }else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            if(bluetoothDevice==null){
                return;
            }
            // This is set outside the try, so the flag turns on even if the storage or the
            // notification below fails.
            DisplayUtils.bluetoothConnected = true;
            try {
                ConfigStore.setBoolean("", "has_connected_bluetooth", true, false);
                bluetoothDeviceName = bluetoothDevice.getName();
                ConfigStore.setString("", "connected_bluetooth_device_name", bluetoothDeviceName, false);
                // The notification is posted only after both config writes succeed; an exception
                // in either one skips it.
                ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_BLUETOOTH_STATE, new ObserverManager.ObserverCallback<BluetoothStateObserver>() {
                    @Override
                    public void call() {
                        ob.onBluetoothConnected();
                    }
                });
            }catch (Exception e){

            }
        }
    }
}
