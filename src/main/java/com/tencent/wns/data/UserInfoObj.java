/*
 * Holds an account's profile fields, built either from the '|'-joined text that parse reads or
 * from a Parcel. writeToParcel writes the Parcel and CREATOR reads it back in the same order.
 * Fields start as empty strings, and parse either fills all seven or returns null.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account's profile as the old WNS client stored it: fields joined by "|" in the order nick
 * name, logo, country, province, city, language, gender flag ("1" for male).
 */
public class UserInfoObj implements Parcelable {
    private String nickName = "";
    private String logo = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String language = "";
    private boolean male;

    public UserInfoObj() {
    }

    protected UserInfoObj(Parcel in) {
        nickName = in.readString();
        logo = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        language = in.readString();
        // Any nonzero int reads as male, and writeToParcel writes only 1 or 0.
        male = in.readInt() != 0;
    }

    /** The profile stored as text; null when the text holds fewer than the seven fields. */
    public static UserInfoObj parse(String stored) {
        if (stored == null) {
            return null;
        }
        // The -1 limit keeps trailing empty fields. For example, "a||||||" yields seven parts, six
        // of them empty, instead of one, which would fail the length check.
        String[] parts = stored.split("\\|", -1);
        // More than seven parts is accepted; parts after index 6 are ignored.
        if (parts.length < 7) {
            return null;
        }
        UserInfoObj info = new UserInfoObj();
        info.nickName = parts[0];
        info.logo = parts[1];
        info.country = parts[2];
        info.province = parts[3];
        info.city = parts[4];
        info.language = parts[5];
        // Any value other than exactly "1", including an empty string, reads as not male.
        info.male = "1".equals(parts[6]);
        return info;
    }

    public static final Creator<UserInfoObj> CREATOR = new Creator<UserInfoObj>() {
        @Override
        public UserInfoObj createFromParcel(Parcel in) {
            return new UserInfoObj(in);
        }

        @Override
        public UserInfoObj[] newArray(int size) {
            return new UserInfoObj[size];
        }
    };

    public String getNickName() {
        return nickName;
    }

    public String getLogo() {
        return logo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isMale() {
        return male;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(logo);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(language);
        dest.writeInt(male ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
