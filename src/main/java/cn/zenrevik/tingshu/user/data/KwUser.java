/*
 * Holds a user's account profile, counters and status bits, and can be passed on both by Java
 * serialization and as an Android Parcel. flags is a bit set worked through addFlag and hasFlag
 * with the FLAG_* powers of two, and it starts at 1, so FLAG_ONE is set on a new instance.
 * writeToParcel and the protected Parcel constructor each handle the same twenty fields in the
 * same order and types, since a Parcel carries no field names. CREATOR rebuilds instances through
 * that constructor.
 */
package cn.zenrevik.tingshu.user.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户实体
 */
public class KwUser implements Serializable,Parcelable {

    public static final int FLAG_ONE = 0b1;
    public static final int FLAG_TWO = 0b10;
    public static final int FLAG_FOUR = 0b100;
    public static final int FLAG_EIGHT = 0b1000;
    public static final int FLAG_SIXTEEN = 0b10000;

    /**
     * Combines two bits: 0b10000 | 0b10 = 0b10010, which is 18.
     */
    public static final int TYPE_ALL = FLAG_SIXTEEN | FLAG_TWO;

    /**
     * 账号ID
     */
    public long userId = -1L;
    /**
     * 手机号码
     */
    public String phone;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 头像地址
     */
    public String headUrl;

    /**
     * 个性签名
     */
    public String signature;

    /**
     * 备注
     */
    public String remark = "";

    /**
     * 等级
     */
    public int level;

    public int vipLevel;

    /**
     * 积分
     */
    public int score;

    /**
     * 金币
     */
    public int coins;

    /**
     * 排名
     */
    public int rank;

    /**
     * 状态位
     */
    public int flags = 1;  //默认第一位为1


    /**
     * 位掩码
     */
    public int flagsMask = -1;

    /**
     * 创建时间
     */
    public String createTime = "0000-00-00 00:00:00";

    /**
     * 更新时间
     */
    public String updateTime = "0000-00-00 00:00:00";

    public int status;

    public int type;


    /**
     * 会员过期时间
     */
    public long expireTime;

    /**
     * 用户token
     */
    public String token;

    /**
     * 记录最后登录的时间
     */
    public long lastLoginTime;

    /**
     * Only sets bits and never clears them: with flags 1, addFlag(FLAG_FOUR) gives 0b101, which is
     * 5.
     */
    public void addFlag(int f) {
        flags = flags | f;
    }

    /**
     * True if any bit of f is set, so with flags 0b10, hasFlag(TYPE_ALL) is true although bit
     * 0b10000 is clear.
     */
    public boolean hasFlag(int f) {
        return (flags & f) != 0;
    }

    public KwUser(){}

    public void reset(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.phone);
        dest.writeString(this.nickName);
        dest.writeString(this.headUrl);
        dest.writeString(this.signature);
        dest.writeString(this.remark);
        dest.writeInt(this.level);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.score);
        dest.writeInt(this.coins);
        dest.writeInt(this.rank);
        dest.writeInt(this.flags);
        dest.writeInt(this.flagsMask);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeLong(this.expireTime);
        dest.writeString(this.token);
        dest.writeLong(this.lastLoginTime);
    }

    /**
     * Must read in exactly the order and types of writeToParcel; swapping two reads would shift
     * every later field onto the wrong value.
     */
    protected KwUser(Parcel in) {
        this.userId = in.readLong();
        this.phone = in.readString();
        this.nickName = in.readString();
        this.headUrl = in.readString();
        this.signature = in.readString();
        this.remark = in.readString();
        this.level = in.readInt();
        this.vipLevel = in.readInt();
        this.score = in.readInt();
        this.coins = in.readInt();
        this.rank = in.readInt();
        this.flags = in.readInt();
        this.flagsMask = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.expireTime = in.readLong();
        this.token = in.readString();
        this.lastLoginTime = in.readLong();
    }

    /**
     * Parcelable needs this public static field to rebuild KwUser objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<KwUser> CREATOR = new Parcelable.Creator<KwUser>() {
        @Override
        public KwUser createFromParcel(Parcel source) {
            return new KwUser(source);
        }

        @Override
        public KwUser[] newArray(int size) {
            return new KwUser[size];
        }
    };
}
