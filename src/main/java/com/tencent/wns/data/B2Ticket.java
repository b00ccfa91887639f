package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The B2 ticket of a logged-in account: the ticket and its session key. */
public class B2Ticket implements Parcelable {
    private byte[] b2;
    private byte[] b2Key;

    public B2Ticket(byte[] b2, byte[] b2Key) {
        this.b2 = b2;
        this.b2Key = b2Key;
    }

    protected B2Ticket(Parcel in) {
        b2 = in.createByteArray();
        b2Key = in.createByteArray();
    }

    public static final Creator<B2Ticket> CREATOR = new Creator<B2Ticket>() {
        @Override
        public B2Ticket createFromParcel(Parcel in) {
            return new B2Ticket(in);
        }

        @Override
        public B2Ticket[] newArray(int size) {
            return new B2Ticket[size];
        }
    };

    public byte[] getB2() {
        return b2;
    }

    public byte[] getB2Key() {
        return b2Key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(b2);
        dest.writeByteArray(b2Key);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
