/*
 * Records a wall-clock start in microseconds together with a monotonic nanoTime start, then
 * reports the current time as that wall start plus the monotonic time elapsed since. Later
 * readings therefore do not jump if the wall clock is changed. The Parcel form is the two longs,
 * written and read in the same order.
 */
package com.tencent.tmachine.trace.cpu.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class Timer implements Parcelable {
    public static final Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override public Timer createFromParcel(Parcel parcel) {
            return new Timer(parcel);
        }

        @Override public Timer[] newArray(int i) {
            return new Timer[i];
        }
    };
    public long startWallMicros;
    public long startNanos;

    public Timer() {
        // Only millisecond precision is captured, so the last three digits of the microsecond
        // value are always zero.
        startWallMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        startNanos = System.nanoTime();
    }

    public Timer(Parcel parcel) {
        startWallMicros = parcel.readLong();
        startNanos = parcel.readLong();
    }

    /**
     * Example: startWallMicros 5,000,000 with nanoTime advanced by 3,000,000 ns gives elapsed
     * 3,000 µs and a result of 5,003,000.
     */
    public long currentMicros() {
        return startWallMicros + elapsedMicros();
    }

    public long elapsedMicros() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - startNanos);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(startWallMicros);
        parcel.writeLong(startNanos);
    }
}
