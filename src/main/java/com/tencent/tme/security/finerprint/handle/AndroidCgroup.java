/*
 * A proc file whose Parcel form adds a typed list of control group entries after the base path and
 * content. The super calls run first, so reads and writes keep the same field order.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;

import java.util.ArrayList;

final class AndroidCgroup extends AndroidProcFile {
    public static final Creator<AndroidCgroup> CREATOR = new Creator<AndroidCgroup>() {
        @Override public AndroidCgroup createFromParcel(Parcel parcel) {
            return new AndroidCgroup(parcel);
        }

        @Override public AndroidCgroup[] newArray(int i) {
            return new AndroidCgroup[i];
        }
    };
    /**
     * Null if the parcel held a null list, since createTypedArrayList returns null for a negative
     * length.
     */
    private final ArrayList<AndroidControlGroup> groups;

    public AndroidCgroup(Parcel parcel) {
        super(parcel);
        groups = parcel.createTypedArrayList(AndroidControlGroup.CREATOR);
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(groups);
    }
}
