package cn.zenrevik.tingshuweb.bean;

import cn.zenrevik.tingshu.bean.BookBean;

import java.util.List;

/** The new users' login page's top picture and the books shown under it. */
public class TopBannerData {
    private String topImageUrl;
    private List<BookBean> bookList;

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public List<BookBean> getBookList() {
        return bookList;
    }
}
