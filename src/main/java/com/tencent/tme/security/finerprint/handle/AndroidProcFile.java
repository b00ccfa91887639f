/*
 * A File whose path and text content travel through a Parcel as two strings, with the path first.
 * length reports the content's character count, not a size on disk. Subclasses append their own
 * fields after these two.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

class AndroidProcFile extends File implements Parcelable {
    public static final Creator<AndroidProcFile> CREATOR = new Creator<AndroidProcFile>() {
        @Override public AndroidProcFile createFromParcel(Parcel parcel) {
            return new AndroidProcFile(parcel);
        }

        @Override public AndroidProcFile[] newArray(int i) {
            return new AndroidProcFile[i];
        }
    };
    public final String content;

    public AndroidProcFile(Parcel parcel) {
        // The path is read first because it must reach the File constructor before content can be
        // set.
        super(parcel.readString());
        content = parcel.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Counts chars of the stored text, e.g. "abc" gives 3, whatever exists at the path.
     */
    @Override public long length() {
        return content.length();
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        // The absolute path is written, so a relative path read in is written back resolved
        // against the working directory.
        parcel.writeString(getAbsolutePath());
        parcel.writeString(content);
    }
}
