/*
 * A proc file that appends a string array of fields after the base path and content in its Parcel
 * form. Calling super first keeps the read and write order matched.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;

class AndroidStat extends AndroidProcFile {
    public static final Creator<AndroidStat> CREATOR = new Creator<AndroidStat>() {
        @Override public AndroidStat createFromParcel(Parcel parcel) {
            return new AndroidStat(parcel);
        }

        @Override public AndroidStat[] newArray(int i) {
            return new AndroidStat[i];
        }
    };
    /**
     * Null if the parcel held a null array.
     */
    private final String[] fields;

    public AndroidStat(Parcel parcel) {
        super(parcel);
        fields = parcel.createStringArray();
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeStringArray(fields);
    }
}
