package com.lordaren.modular.component.login.account;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in account as the session keeps it: its uid, its login type and a bundle of extras
 * (name, nickname, token, openId, timestamps, the auto_login flag).
 */
public class Account implements Parcelable {

    private final String uid;
    private final String type;
    private final Bundle extras;

    public Account(String uid, String type) {
        this.uid = uid;
        this.type = type;
        this.extras = new Bundle();
    }

    /** A copy with its own extras bundle, so changing the copy leaves the original as it was. */
    public Account(Account account) {
        this.uid = account.uid;
        this.type = account.type;
        this.extras = new Bundle(account.getExtras());
    }

    protected Account(Parcel in) {
        uid = in.readString();
        type = in.readString();
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        extras = bundle != null ? bundle : new Bundle();
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(type);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(uid=" + uid + ", type=" + type + ")";
    }
}
