/*
 * Holds the app's identity fields and carries them in two forms. One is a Parcel, written by
 * writeToParcel and read back by the Parcel constructor through CREATOR in the same order. The
 * other is the text toString builds, which the String constructor parses back field by field.
 * Fields start as empty strings, zero and SIMPLE, so a field missing from stored text keeps that
 * default. Both forms must change together whenever a field is added or renamed.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's identity as the WNS client hands it to the service (parcelled as "ipc.client.info").
 */
public class Client implements Parcelable {

    private int appId;
    private String appKey = "";
    private String version = "";
    private int platformId;
    private String packageName = "";
    private int build;
    private String channel = "";
    private int sdkVersion;
    private Const.BusinessType businessType = Const.BusinessType.SIMPLE;
    private int loginType;

    public Client() {
    }

    /** A client as toString wrote it (the form the service keeps to restore its client). */
    public Client(String stored) {
        // Takes the text between the first '[' and the last ']' and splits it on ", ". For
        // example, "Client[appId=5, appKey=k]" gives "appId=5" and "appKey=k".
        for (String field : stored.substring(stored.indexOf('[') + 1, stored.lastIndexOf(']')).split(", ")) {
            // Splitting at the first '=' keeps any later '=' inside the value. A field with no '='
            // makes eq -1, and substring then throws StringIndexOutOfBoundsException.
            int eq = field.indexOf('=');
            String key = field.substring(0, eq);
            String value = field.substring(eq + 1);
            // Unknown keys are ignored. Numeric fields go through Integer.parseInt, which throws
            // NumberFormatException on non-numeric text, and businessType goes through valueOf,
            // which throws on a name the enum lacks.
            switch (key) {
                case "appId": appId = Integer.parseInt(value); break;
                case "appKey": appKey = value; break;
                case "version": version = value; break;
                case "platformId": platformId = Integer.parseInt(value); break;
                case "packageName": packageName = value; break;
                case "build": build = Integer.parseInt(value); break;
                case "channel": channel = value; break;
                case "sdkVersion": sdkVersion = Integer.parseInt(value); break;
                case "businessType": businessType = Const.BusinessType.valueOf(value); break;
                case "loginType": loginType = Integer.parseInt(value); break;
                default: break;
            }
        }
    }

    protected Client(Parcel in) {
        appId = in.readInt();
        appKey = in.readString();
        version = in.readString();
        platformId = in.readInt();
        packageName = in.readString();
        build = in.readInt();
        channel = in.readString();
        sdkVersion = in.readInt();
        // businessType travels as its ordinal, so both sides need the same constant order. With
        // SIMPLE as the only constant, the ordinal written is always 0.
        businessType = Const.BusinessType.values()[in.readInt()];
        loginType = in.readInt();
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeString(appKey);
        dest.writeString(version);
        dest.writeInt(platformId);
        dest.writeString(packageName);
        dest.writeInt(build);
        dest.writeString(channel);
        dest.writeInt(sdkVersion);
        dest.writeInt(businessType.ordinal());
        dest.writeInt(loginType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBusinessType(Const.BusinessType businessType) {
        this.businessType = businessType;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        // Keys here must match the case labels in the String constructor; a key renamed in only
        // one place is skipped when parsing and leaves its default.
        return "Client[appId=" + appId + ", appKey=" + appKey + ", version=" + version + ", platformId="
                + platformId + ", packageName=" + packageName + ", build=" + build + ", channel="
                + channel + ", sdkVersion=" + sdkVersion + ", businessType=" + businessType
                + ", loginType=" + loginType + "]";
    }
}
