/*
 * User profile of eleven fields numbered 0 to 10, which readFrom and writeTo handle in the same
 * order. Three fields are nested structs (BirthInfo, CancelInfo, BanInfo), each read with the help
 * of a static sample instance of its type. Strings and nested structs may be null and are then
 * skipped on write, while the numeric fields are always written. WebAppGetProfileRsp carries one
 * of these as its payload.
 */
package renvolin;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class UserInfo extends JceStruct {
    /**
     * Sample instances shared by all readFrom calls; cache_stBirthInfo is set in the static block
     * below rather than inline, and all three are created at class load in textual order.
     */
    public static BirthInfo cache_stBirthInfo;
    public static BanInfo cache_stBanInfo = new BanInfo();
    public static CancelInfo cache_stCancelInfo = new CancelInfo();
    private static final long serialVersionUID = 0;
    /**
     * Has no initializer, so it starts at the Java default of 0 like the other longs.
     */
    public long uRegisterTime;
    @Nullable
    public BanInfo stBanInfo = null;
    @Nullable
    public CancelInfo stCancelInfo = null;
    @Nullable
    public String strAvatarUrl = "";
    public long lUid = 0;
    public long uAge = 0;
    @Nullable
    public String strGid = "";
    @Nullable
    public BirthInfo stBirthInfo = null;
    public int eGender = 0;
    public long uAvatar = 0;
    @Nullable
    public String strNickname = "";

    static {
        cache_stBirthInfo = new BirthInfo();
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        // The three strings are read without passing their current value, unlike the numeric
        // fields, so their initial values are not handed to the read.
        this.strNickname = jceInputStream.y(0, false);
        this.uAvatar = jceInputStream.f(this.uAvatar, 1, false);
        this.eGender = jceInputStream.e(this.eGender, 2, false);
        // The result is cast to BirthInfo, the type of the sample passed in; fields 9 and 10
        // follow the same pattern with CancelInfo and BanInfo.
        this.stBirthInfo = (BirthInfo) jceInputStream.g(cache_stBirthInfo, 3, false);
        this.strGid = jceInputStream.y(4, false);
        this.uAge = jceInputStream.f(this.uAge, 5, false);
        this.lUid = jceInputStream.f(this.lUid, 6, false);
        this.strAvatarUrl = jceInputStream.y(7, false);
        this.uRegisterTime = jceInputStream.f(this.uRegisterTime, 8, false);
        this.stCancelInfo = (CancelInfo) jceInputStream.g(cache_stCancelInfo, 9, false);
        this.stBanInfo = (BanInfo) jceInputStream.g(cache_stBanInfo, 10, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        // Each nullable field is copied to a local before its null check and write.
        String nickname = this.strNickname;
        if (nickname != null) {
            jceOutputStream.m(nickname, 0);
        }
        jceOutputStream.j(this.uAvatar, 1);
        jceOutputStream.i(this.eGender, 2);
        BirthInfo birthInfo = this.stBirthInfo;
        if (birthInfo != null) {
            jceOutputStream.k(birthInfo, 3);
        }
        String gid = this.strGid;
        if (gid != null) {
            jceOutputStream.m(gid, 4);
        }
        jceOutputStream.j(this.uAge, 5);
        jceOutputStream.j(this.lUid, 6);
        String avatarUrl = this.strAvatarUrl;
        if (avatarUrl != null) {
            jceOutputStream.m(avatarUrl, 7);
        }
        jceOutputStream.j(this.uRegisterTime, 8);
        CancelInfo cancelInfo = this.stCancelInfo;
        if (cancelInfo != null) {
            jceOutputStream.k(cancelInfo, 9);
        }
        BanInfo banInfo = this.stBanInfo;
        if (banInfo != null) {
            jceOutputStream.k(banInfo, 10);
        }
    }
}
