package cn.zenrevik.tingshuweb.bean;

import cn.zenrevik.tingshu.bean.BaseBean;

/** A row of the login list: an account that logged in on this phone, as the row shows it. */
public class LoginUserItem extends BaseBean {
    /** The name shown: the nickname, else the account. */
    public String userName;
    /** How it logged in, one of UserInfo's LOGIN_TYPE_ values. */
    public String loginType;
    public String coverUrl;
    /** The last book bought and listened with the account; null when not known. */
    public String recentBuyName;
    public String recentListenName;
    /** The kept login that the row stands for. */
    public RecentLoginEntity login;
}
