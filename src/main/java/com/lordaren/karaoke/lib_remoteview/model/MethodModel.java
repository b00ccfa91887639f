/*
 * Carries a method name and its argument text across a Parcel. writeToParcel writes the two
 * strings in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must change together.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A one-way call between the processes: a method name and its arguments (JSON).
 */
public class MethodModel implements Parcelable {

    public String method;
    public String args;

    public MethodModel(String method, String args) {
        this.method = method;
        this.args = args;
    }

    /**
     * Reads in the order writeToParcel writes: method, then args; a null written for either comes
     * back null.
     */
    protected MethodModel(Parcel in) {
        method = in.readString();
        args = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
        dest.writeString(args);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MethodModel> CREATOR = new Creator<MethodModel>() {
        @Override
        public MethodModel createFromParcel(Parcel in) {
            return new MethodModel(in);
        }

        @Override
        public MethodModel[] newArray(int size) {
            return new MethodModel[size];
        }
    };

    @Override
    public String toString() {
        return "MethodModel{method=" + method + ", args=" + args + '}';
    }
}
