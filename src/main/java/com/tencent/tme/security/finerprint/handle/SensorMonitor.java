/*
 * Takes one-shot readings from the default gravity, light and accelerometer sensors.
 * registerSensors registers the shared dispatcher at the fastest rate for each present sensor not
 * already registered. The first event from a sensor copies its name, vendor and values into that
 * sensor's SensorData, then unregisters it and clears its flag, so the next registerSensors call
 * reads it again. Per-sensor AtomicBoolean flags prevent duplicate registration, and the
 * getInstance singleton holds all state. Before any event, the getters show empty name and vendor
 * and null values.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class SensorMonitor implements SensorControl {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile SensorMonitor instance;
    public SensorManager sensorManager;
    public SensorEventDispatcher listener;
    public int eventCount = 0;
    public SensorData lightData;
    public SensorData gravityData;
    public SensorData accelData;
    public AtomicBoolean gravityRegistered;
    public AtomicBoolean lightRegistered;
    public AtomicBoolean accelRegistered;

    /**
     * With a null context, or with no sensor service, the manager, dispatcher and data holders
     * stay null. registerSensors then returns early, and the data getters return null.
     */
    public SensorMonitor(Context context) {
        if (context == null) {
            return;
        }
        try {
            gravityRegistered = new AtomicBoolean(false);
            lightRegistered = new AtomicBoolean(false);
            accelRegistered = new AtomicBoolean(false);
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                return;
            }
            listener = new SensorEventDispatcher();
            lightData = new SensorData();
            gravityData = new SensorData();
            accelData = new SensorData();
        } catch (Throwable t) {
        }
    }

    /**
     * The first caller's context decides everything. A null context there leaves a permanent
     * instance with no sensor manager.
     */
    public static SensorMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorMonitor.class) {
                if (instance == null) {
                    instance = new SensorMonitor(context);
                }
            }
        }
        return instance;
    }

    @Override public synchronized void registerSensors() {
        if (sensorManager == null) {
            return;
        }
        try {
            // Counts every call that gets past the null check, even when all sensors are already
            // registered; three calls give 3.
            eventCount++;
            Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (gravitySensor != null && !gravityRegistered.get()) {
                // The flag is set before registering and is cleared only by the dispatcher, after
                // a delivered event and a successful unregister.
                gravityRegistered.set(true);
                sensorManager.registerListener(listener, gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            if (lightSensor != null && !lightRegistered.get()) {
                lightRegistered.set(true);
                sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            if (accelSensor != null && !accelRegistered.get()) {
                accelRegistered.set(true);
                sensorManager.registerListener(listener, accelSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Not synchronized; it reads the plain int field directly.
     */
    @Override public int getEventCount() {
        return eventCount;
    }

    public SensorData getAccelData() {
        return accelData;
    }

    public SensorData getGravityData() {
        return gravityData;
    }

    public SensorData getLightData() {
        return lightData;
    }

    /**
     * Returns true once unregisterListener returns without throwing, and false when the manager or
     * listener is missing.
     */
    public final boolean unregisterSensor(Sensor sensor) {
        if (sensorManager == null || listener == null) {
            return false;
        }
        try {
            sensorManager.unregisterListener(listener, sensor);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public final class SensorEventDispatcher implements SensorEventListener {

        @Override public void onSensorChanged(SensorEvent event) {
            // Events are routed by sensor type; any other type is ignored.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                handleAccelEvent(event);
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                handleLightEvent(event);
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                handleGravityEvent(event);
            }
        }

        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // each sensor is read once, then unregistered until the next registerSensors call
        public void handleAccelEvent(SensorEvent event) {
            accelData.name = event.sensor.getName();
            accelData.vendor = event.sensor.getVendor();
            // Stores the event's own values array reference rather than a copy.
            accelData.values = event.values;
            // The flag is cleared only when unregistering succeeds; otherwise it stays true and
            // registerSensors skips this sensor.
            final boolean unregistered = unregisterSensor(event.sensor);
            if (unregistered) {
                accelRegistered.set(false);
            }
        }

        public void handleLightEvent(SensorEvent event) {
             lightData.name = event.sensor.getName();
             lightData.vendor = event.sensor.getVendor();
             lightData.values = event.values;
             final boolean unregistered = unregisterSensor(event.sensor);
             if (unregistered) {
                 lightRegistered.set(false);
             }
        }

        public void handleGravityEvent(SensorEvent event) {
            gravityData.name = event.sensor.getName();
            gravityData.vendor = event.sensor.getVendor();
            gravityData.values = event.values;
            final boolean unregistered = unregisterSensor(event.sensor);
            if (unregistered) {
                gravityRegistered.set(false);
            }

        }
    }

    /**
     * name and vendor start as "" and values as null until the first event for that sensor.
     */
    public final class SensorData {
        public String name;
        public String vendor;
        public float[] values;

        public SensorData() {
            name = "";
            vendor = "";

        }


        public float[] getValues() {
            return values;
        }

        public String getName() {
            return name;
        }

        public String getVendor() {
            return vendor;
        }
    }

}
