/*
 * Holds a WNS account's fields and moves them between processes as a Parcel. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must handle the fields in exactly the same order
 * and with the same types, because a Parcel carries no field names. Any field added to one needs
 * the same place in the other. Only userId takes more than one read or write, since it travels
 * behind a presence flag.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WNS account as the service keeps it after an auth: ids, profile fields the server sent, the
 * login type and the times of the login and of its expiry.
 */
public class AccountInfo implements Parcelable {
    private String uin;
    private String openId;
    private UserId userId;
    private String accountName;
    private String nickName;
    private String iconUrl;
    private String provinceCode;
    private String cityCode;
    private String extendInfo;
    private String masterUid;
    private boolean gender;
    private boolean registered;
    private int loginType;
    private int skeyType;
    private int sessionHash;
    private int authLevel;
    private long loginTime;
    private long expireTime;

    public AccountInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; reading one field out of place shifts every later
     * read onto the wrong data.
     */
    protected AccountInfo(Parcel in) {
        uin = in.readString();
        openId = in.readString();
        // A nonzero flag means a UserId follows as its uid and then its uin. A flag of 0 leaves
        // userId null, and the next read is accountName.
        if (in.readInt() != 0) {
            userId = new UserId(in.readString(), in.readLong());
        }
        accountName = in.readString();
        nickName = in.readString();
        iconUrl = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        extendInfo = in.readString();
        masterUid = in.readString();
        // Booleans travel as ints: any nonzero value reads as true, and writeToParcel writes only
        // 1 or 0.
        gender = in.readInt() != 0;
        registered = in.readInt() != 0;
        loginType = in.readInt();
        skeyType = in.readInt();
        sessionHash = in.readInt();
        authLevel = in.readInt();
        loginTime = in.readLong();
        expireTime = in.readLong();
    }

    /** Marks the record as just logged in. */
    public void update() {
        // Only loginTime changes, in milliseconds since the epoch; expireTime keeps whatever it
        // held, so a caller that needs a new expiry must set it separately.
        loginTime = System.currentTimeMillis();
    }

    public String getUin() { return uin; }

    public void setUin(String uin) { this.uin = uin; }

    public String getOpenId() { return openId; }

    public void setOpenId(String openId) { this.openId = openId; }

    public UserId getUserId() { return userId; }

    public void setUserId(UserId userId) { this.userId = userId; }

    public String getAccountName() { return accountName; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getProvinceCode() { return provinceCode; }

    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getExtendInfo() { return extendInfo; }

    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }

    public String getMasterUid() { return masterUid; }

    public void setMasterUid(String masterUid) { this.masterUid = masterUid; }

    public boolean isGender() { return gender; }

    public void setGender(boolean gender) { this.gender = gender; }

    public boolean isRegistered() { return registered; }

    public void setRegistered(boolean registered) { this.registered = registered; }

    public int getLoginType() { return loginType; }

    public void setLoginType(int loginType) { this.loginType = loginType; }

    public int getSkeyType() { return skeyType; }

    public void setSkeyType(int skeyType) { this.skeyType = skeyType; }

    public int getSessionHash() { return sessionHash; }

    public void setSessionHash(int sessionHash) { this.sessionHash = sessionHash; }

    public int getAuthLevel() { return authLevel; }

    public void setAuthLevel(int authLevel) { this.authLevel = authLevel; }

    public long getLoginTime() { return loginTime; }

    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }

    public long getExpireTime() { return expireTime; }

    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uin);
        dest.writeString(openId);
        // Writes 0 when there is no userId, or 1 followed by uid and uin, mirroring the flag check
        // in the Parcel constructor. The two values are taken straight from UserId's public fields
        // rather than through UserId's own writeToParcel.
        dest.writeInt(userId == null ? 0 : 1);
        if (userId != null) {
            dest.writeString(userId.uid);
            dest.writeLong(userId.uin);
        }
        dest.writeString(accountName);
        dest.writeString(nickName);
        dest.writeString(iconUrl);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(extendInfo);
        dest.writeString(masterUid);
        dest.writeInt(gender ? 1 : 0);
        dest.writeInt(registered ? 1 : 0);
        dest.writeInt(loginType);
        dest.writeInt(skeyType);
        dest.writeInt(sessionHash);
        dest.writeInt(authLevel);
        // Both times go out as longs and are read back as longs, so no precision is lost on the
        // way.
        dest.writeLong(loginTime);
        dest.writeLong(expireTime);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
