package cn.zenrevik.ui.online.menu;

/** What a song's menu or a list page is opened for: the id, the page source, the kind of list and its title. */
public class MenuParams {
    private final long id;
    private final OnlineType type;
    private String psrc;
    private String title;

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

    /** The list's title, which its page shows in its title bar. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
