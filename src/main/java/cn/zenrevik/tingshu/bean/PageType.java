package cn.zenrevik.tingshu.bean;

/** The order a category's book list is asked in: the most listened first, or the newest. */
public enum PageType {
    HOT, NEW
}
