/*
 * Turns raw accelerometer, gyroscope and gravity readings into a nine-value array and pushes
 * copies of it to a RotateChangeListener, no more often than once per 33 ms. The constructor looks
 * up the sensors, and start registers this object as their listener. onSensorChanged updates
 * shared fields for each sensor type, then throttles and forwards the array. Slots 0 to 2 hold
 * gravity in multiples of g, 3 to 5 the smoothed accelerometer, and 6 to 8 the gyroscope angles
 * summed in degrees. stop unregisters, and destroy also drops the listener and the sensor manager,
 * after which events are ignored.
 */
package com.norratra.ad.dynamic.vl.base

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore

class TMESensorDetector(context: Context, listener: RotateChangeListener?) : SensorEventListener {
    companion object {
        const val TAG = "TMESensorDetector"

        /**
         * 滤波结果写入 prev 并返回，prev 为空时直接返回输入
         */
        private fun lowPassFilter(input: FloatArray, prev: DoubleArray?): Any {
            if (prev == null) {
                return input
            } else {
                val count = input.size
                for (i in 0 until count) {
                    prev[i] = input[i] * (1 - ALPHA) + ALPHA * prev[i]
                }
                return prev
            }
        }

        /**
         * Weight kept from the previous value; being small, the filter follows new readings
         * closely.
         */
        const val ALPHA: Float = 0.08f
    }

    /**
     * SensorEvent timestamps are in nanoseconds; this turns them into seconds.
     */
    private val NS2S = 1.0f / 1_000_000_000.0f
    /**
     * Integer division gives 33. frequencyControl reads it as milliseconds, and start multiplies
     * it by 1000 to get a 33,000 microsecond sampling period.
     */
    private val HZ_30 = 1000 / 30
    private var sensorManager: SensorManager? = null
    private var listener: RotateChangeListener? = null
    private var accSensor: Sensor? = null
    private var gyroSensor: Sensor? = null
    private var rotateVec: Sensor? = null
    private var gravitySensor: Sensor? = null
    /**
     * Filter state kept across events and written in place by lowPassFilter; it starts at zero, so
     * the first output is 0.92 of the reading.
     */
    private var accelerometerValues = DoubleArray(3)
    private var magneticFieldValues = DoubleArray(3)
    private var gyroFieldValues = DoubleArray(3)
    private var gravityFieldValues = DoubleArray(3)
    /**
     * Nanosecond timestamp of the previous gyroscope event; 0 means none has been seen yet.
     */
    private var lastTimestamp: Long = 0
    /**
     * Each sensor type writes only its own slots, so the other slots keep their last values until
     * that sensor reports again.
     */
    private var resultArray = DoubleArray(9)
    private val currentRationMatrix = FloatArray(9)
    private val angleChange = FloatArray(3)
    private var lastRotationMatrix: FloatArray? = null
    private val angleChangeSum = DoubleArray(3)
    /**
     * Running sum of gyroscope rotation per axis in degrees, added to on every gyroscope event
     * since construction.
     */
    private var angleChange2 = DoubleArray(3)

    /**
     * 精度调整
     */
    private val precision = 100.0

    /**
     * 丢弃前几组数据
     */
    private var discardPreviousData = 3
    /**
     * elapsedRealtime in ms of the last pass through frequencyControl.
     */
    private var lastValueChangeTS = 0L

    /**
     * 这个参数用来区分弧度和角度，弧度为初始值，角度为乘以这个系数后的结果
     */
    private val RADIUS_TO_ANGLE = 57.29579143313326

    /**
     * 对外回调
     */
    interface RotateChangeListener {
        /**
         * Receives a fresh nine-element copy for each forwarded update.
         */
        fun onDegreeChanged(degree: DoubleArray)
    }

    /**
     * 初始化获取传感器
     */
    init {
        // Only the application context is used, and the context is not kept after init.
        sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        gyroSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        rotateVec = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        gravitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GRAVITY)
        var err: String? = null
        // Checks run in order and stop at the first missing sensor, so only one problem is logged.
        // A missing sensor only produces a warning here; start decides whether to register.
        when {
            sensorManager == null -> {
                err = "sensorManager is null."
            }
            accSensor == null -> {
                err = "accSensor is null."
            }
            gyroSensor == null -> {
                err = "gyroSensor is null."
            }
            gravitySensor == null -> {
                err = "gravity Sensor is null"
            }
        }

        if (!err.isNullOrEmpty()) {
            Logger2.warn(TAG, "sensor error:$err")
        }
        // A null listener is allowed; updates are then computed but dropped.
        this.listener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Set by destroy; events delivered after that do nothing.
        if (destroy) return
        try {
            // Copy so negating and filtering do not alter the event's own array.
            val values = event.values.clone()
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    // Slot 3 therefore has the opposite sign of the raw x reading.
                    values[0] = -values[0]
                    lowPassFilter(values, accelerometerValues)
                    resultArray[3] = accelerometerValues[0]
                    resultArray[4] = accelerometerValues[1]
                    resultArray[5] = accelerometerValues[2]
                }
                Sensor.TYPE_GYROSCOPE -> {
                    //陀螺仪返回的是角速度，为了得到变换的角度，需要乘上时间差
                    if (lastTimestamp != 0L) {
                        // Example: events 33,000,000 ns apart give dT 0.033 s; 0.5 rad/s on an
                        // axis then adds 0.5 × 0.033 × 57.3 ≈ 0.95 degrees.
                        val dT = (event.timestamp - lastTimestamp) * NS2S
                        val gyroscopeChange: FloatArray = values
                        angleChange2[0] += gyroscopeChange[0] * dT * RADIUS_TO_ANGLE
                        angleChange2[1] += gyroscopeChange[1] * dT * RADIUS_TO_ANGLE
                        angleChange2[2] += gyroscopeChange[2] * dT * RADIUS_TO_ANGLE
                        resultArray[6] = angleChange2[0]
                        resultArray[7] = angleChange2[1]
                        resultArray[8] = angleChange2[2]
                        if (TmeAdsCore.isTestEnvironment) {
                            Logger2.debug(TAG, "resultArray[6]:${resultArray[6]}, resultArray[7]:${resultArray[7]}, resultArray[8]:${resultArray[8]}")
                        }
                    }
                    // Recorded on the first event too, so the next event has a base time.
                    lastTimestamp = event.timestamp
                }
                Sensor.TYPE_ROTATION_VECTOR -> {
                    SensorManager.getRotationMatrixFromVector(currentRationMatrix, values)
                    if (lastRotationMatrix == null) {
                        // 记录初始方向.
                        lastRotationMatrix = FloatArray(9)
                    } else {
                        // 计算上一次与当前方向的变化角度.
                        SensorManager.getAngleChange(angleChange, currentRationMatrix, lastRotationMatrix)
                        angleChangeSum[0] += (angleChange[0] * RADIUS_TO_ANGLE) //弧度转角度再计算
                        angleChangeSum[1] += (angleChange[1] * RADIUS_TO_ANGLE) //弧度转角度再计算
                        angleChangeSum[2] += (angleChange[2] * RADIUS_TO_ANGLE) //弧度转角度再计算
                    }
                    lastRotationMatrix = currentRationMatrix.clone()
                }
                Sensor.TYPE_GRAVITY -> {
                    // 重力分量取反，并换算为重力加速度的倍数
                    resultArray[0] = -values[0] / 9.81
                    resultArray[1] = -values[1] / 9.81
                    resultArray[2] = -values[2] / 9.81
                }
            }
            // frequencyControl runs before isStart is checked, so it moves its timestamp even
            // while stopped. The window is shared by all sensor types, so the first event of any
            // type after 33 ms triggers the callback.
            if (frequencyControl() && isStart) {
                // 丢弃前几组数据
                if (discardPreviousData <= 0) {
                    // A copy of the array is passed every time, so a receiver that holds on to it
                    // does not see later values.
                    listener?.onDegreeChanged(resultArray.clone())
                } else {
                    // The first three throttled passes after each start are dropped before any
                    // callback.
                    discardPreviousData--
                }
            }
        } catch (t: Throwable) {
            // Errors are logged and swallowed per event, so later events are still processed.
            Logger2.errorWithThrowable(TMESensorDetector.TAG, "onSensorChanged error", t)
        }
    }

    /**
     * 频率控制
     */
    private fun frequencyControl(): Boolean {
        // Example: with the last pass at 1000 ms, an event at 1030 or 1033 returns false, and one
        // at 1034 returns true and moves the mark to 1034.
        val now = SystemClock.elapsedRealtime()
        var result = false
        if (now - lastValueChangeTS > HZ_30) {
            lastValueChangeTS = now
            result = true
        }
        return result
    }

    /**
     * Volatile so a change made by start or stop is visible to the thread that delivers sensor
     * events.
     */
    @Volatile
    var isStart = false

    fun start() {
        try {
            discardPreviousData = 3
            Logger2.info(TAG, "start")
            // The gyroscope is optional; without it, slots 6 to 8 stay at their last values. A
            // missing accelerometer or gravity sensor aborts start and leaves isStart false.
            if (sensorManager == null || accSensor == null || gravitySensor == null) {
                Logger2.warn(TAG, "startError, sensor invalid.")
                return
            }
            sensorManager?.registerListener(this, accSensor, HZ_30 * 1000)
            if (gyroSensor != null) {
                sensorManager?.registerListener(this, gyroSensor, HZ_30 * 1000)
            }
            if (gravitySensor != null) {
                sensorManager?.registerListener(this, gravitySensor, HZ_30 * 1000)
            }
            // Set only after registration, so a throw from registerListener leaves it false.
            isStart = true
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(TAG, "start error", t)
        }
    }

    fun stop() {
        try {
            Logger2.info(TAG, "stop")
            // Cleared first, so events arriving before unregistering are no longer forwarded.
            isStart = false
            // Removes this listener from every sensor it was registered with.
            sensorManager?.unregisterListener(this)
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(TAG, "stop error", t)
        }
    }

    var destroy = false
    fun destroy() {
        try {
            Logger2.info(TAG, "destroy")
            destroy = true
            // stop runs within this call, before the sensor manager is released.
            stop()
            // Once these are cleared, start fails its null check and only logs a warning.
            listener = null
            sensorManager = null
            accSensor = null
            gyroSensor = null
            gravitySensor = null
        } catch (t: Throwable) {
            Logger2.errorWithThrowable(TAG, "destroy error", t)
        }
    }
}
