package cn.zenrevik.tingshuweb.bean;

/** The key of a tab page: its title. */
public class TabKey {
    public String title;
}
