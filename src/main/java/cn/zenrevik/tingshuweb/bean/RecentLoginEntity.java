package cn.zenrevik.tingshuweb.bean;

/** An account that logged in on this phone: how, as whom, and what the recent-login page shows of it. */
public class RecentLoginEntity {
    public int uid;
    /** "0" account and password, "4"/"6" phone, "1" QQ, "2" Weibo, "3" WeChat. */
    public String loginType;
    public String userName;
    public String password;
    public String extraInfo;
    public String nickname;
    public String head;
}
