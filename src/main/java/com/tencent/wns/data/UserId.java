/*
 * Pairs a uid string with a numeric uin and parcels them as a string then a long, the same order
 * the Parcel constructor reads them back in through CREATOR.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WNS user's id: the uid string the server hands out and its numeric uin (0 when unknown).
 */
public class UserId implements Parcelable {
    /**
     * Public because AccountInfo reads uid and uin directly when it parcels an account, bypassing
     * the getters.
     */
    public String uid;
    public long uin;

    public UserId(String uid, long uin) {
        this.uid = uid;
        this.uin = uin;
    }

    protected UserId(Parcel in) {
        uid = in.readString();
        uin = in.readLong();
    }

    public String getUid() {
        return uid;
    }

    public long getUin() {
        return uin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeLong(uin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserId> CREATOR = new Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel in) {
            return new UserId(in);
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };
}
