package com.lordaren.modular.component.login.account;

import android.os.Parcel;

/**
 * The app's account: the type is the WNS login type as a string ("1", "2", "3", "13", "14").
 * It travels in result bundles under "account", so it is parcelable.
 */
public class KaraokeAccount extends Account {

    public KaraokeAccount(String uid, String type) {
        super(uid, type);
    }

    public KaraokeAccount(Account account) {
        super(account);
    }

    protected KaraokeAccount(Parcel in) {
        super(in);
    }

    public static final Creator<KaraokeAccount> CREATOR = new Creator<KaraokeAccount>() {
        @Override
        public KaraokeAccount createFromParcel(Parcel in) {
            return new KaraokeAccount(in);
        }

        @Override
        public KaraokeAccount[] newArray(int size) {
            return new KaraokeAccount[size];
        }
    };
}
