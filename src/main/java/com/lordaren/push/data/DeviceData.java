package com.lordaren.push.data;

/**
 * The device as the push SDK reports it: its id and whether the app is in front.
 */
public interface DeviceData {

    String getDeviceId();

    /** 1 while the app is in the foreground, 2 in the background. */
    int getForeBack();
}
