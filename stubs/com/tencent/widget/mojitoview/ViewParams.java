// Stand-in for the image viewer library's view position (com.tencent.widget.mojitoview.ViewParams),
// written from this project's callers: the bounds on screen of the thumbnail a preview opens from,
// which travel to the preview page in its enter parameters.
package com.tencent.widget.mojitoview;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewParams implements Parcelable {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public ViewParams(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The bounds under the short names the preview reads: e left, f top, g right, c bottom. */
    public int e() {
        return left;
    }

    public int f() {
        return top;
    }

    public int g() {
        return right;
    }

    public int c() {
        return bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    public static final Creator<ViewParams> CREATOR = new Creator<ViewParams>() {
        @Override
        public ViewParams createFromParcel(Parcel in) {
            return new ViewParams(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ViewParams[] newArray(int size) {
            return new ViewParams[size];
        }
    };

    @Override
    public String toString() {
        return "ViewParams(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
