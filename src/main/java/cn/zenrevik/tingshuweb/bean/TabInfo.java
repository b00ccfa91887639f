package cn.zenrevik.tingshuweb.bean;

/** A tab of a tab page, by its title. */
public class TabInfo extends TabKey {
}
