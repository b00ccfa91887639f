/*
 * Carries one byte array between Android processes: the constructor or setter stores it,
 * writeToParcel writes it as a single byte array, and the Parcel constructor, reached through
 * CREATOR, reads it back.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in account's A2 ticket: the token bytes the WNS server issued at sign-in.
 */
public class A2Ticket implements Parcelable {
    private byte[] a2;

    public A2Ticket(byte[] a2) {
        this.a2 = a2;
    }

    protected A2Ticket(Parcel in) {
        // createByteArray gives null when null was written, so a ticket built with null bytes
        // comes back with a2 still null.
        a2 = in.createByteArray();
    }

    public byte[] getA2() {
        return a2;
    }

    public void setA2(byte[] a2) {
        this.a2 = a2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(a2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<A2Ticket> CREATOR = new Creator<A2Ticket>() {
        @Override
        public A2Ticket createFromParcel(Parcel in) {
            return new A2Ticket(in);
        }

        @Override
        public A2Ticket[] newArray(int size) {
            return new A2Ticket[size];
        }
    };
}
