package cn.zenrevik.ui.online.menu;

/** What a song's menu is opened for: the song's id, the page source and the kind of list. */
public class MenuParams {
    private final long id;
    private final OnlineType type;
    private String psrc;

    private MenuParams(long id, String psrc, OnlineType type) {
        this.id = id;
        this.psrc = psrc;
        this.type = type;
    }

    public static MenuParams create(long id, String psrc, OnlineType type) {
        return new MenuParams(id, psrc, type);
    }

    public long getId() {
        return id;
    }

    public OnlineType getType() {
        return type;
    }

    public String getPsrc() {
        return psrc;
    }

    public void setPsrc(String psrc) {
        this.psrc = psrc;
    }
}
