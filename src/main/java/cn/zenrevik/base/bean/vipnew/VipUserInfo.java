package cn.zenrevik.base.bean.vipnew;

import java.io.Serializable;

/** One membership of the user: its kind, when it ends, and the downloads it allows and used. */
public class VipUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int vipType;
    public long expireDate;
    public int downCount;
    public int downUpper;
}
