/*
 * One control group entry made of a hierarchy id, a controller list and a path. It is parcelled as
 * an int followed by two strings and printed as "id:controllers:path".
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

class AndroidControlGroup implements Parcelable {
    public static final Creator<AndroidControlGroup> CREATOR = new Creator<AndroidControlGroup>() {
        @Override public AndroidControlGroup createFromParcel(Parcel parcel) {
            return new AndroidControlGroup(parcel);
        }

        @Override public AndroidControlGroup[] newArray(int i) {
            return new AndroidControlGroup[i];
        }
    };
    public final int hierarchyId;
    public final String controllers;
    public final String cgroupPath;

    /**
     * The read order must match writeToParcel: int, then controllers, then path.
     */
    public AndroidControlGroup(Parcel parcel) {
        hierarchyId = parcel.readInt();
        controllers = parcel.readString();
        cgroupPath = parcel.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Example: id 3, controllers "cpu", path "/bg" gives "3:cpu:/bg". Locale.ENGLISH keeps the
        // digits ASCII.
        return String.format(Locale.ENGLISH, "%d:%s:%s", hierarchyId, controllers, cgroupPath);
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(hierarchyId);
        parcel.writeString(controllers);
        parcel.writeString(cgroupPath);
    }
}
