/*
 * Contract for starting sensor reads and reading a counter; SensorMonitor counts registerSensors
 * calls.
 */
package com.tencent.tme.security.finerprint.handle;

public interface SensorControl {
    void registerSensors();

    int getEventCount();
}
