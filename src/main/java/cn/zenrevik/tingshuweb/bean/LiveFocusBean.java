package cn.zenrevik.tingshuweb.bean;

/** A live host the user follows, as the listening history's live row shows it. */
public class LiveFocusBean {
    public String nickname;
    public String avatar;
}
