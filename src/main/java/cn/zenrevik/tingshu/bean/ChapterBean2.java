package cn.zenrevik.tingshu.bean;

/** An entry of the recommended apps' list: bookId is the entry's id, as the list gives it. */
public class ChapterBean2 {
    public String bookId;
}
