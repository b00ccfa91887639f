package cn.zenrevik.core.observers;

/** Told when a Bluetooth audio device or a headset comes and goes. */
public interface BluetoothStateObserver {
    void onBluetoothConnected();

    void onHeadsetConnected();

    void onHeadsetDisconnected();
}
