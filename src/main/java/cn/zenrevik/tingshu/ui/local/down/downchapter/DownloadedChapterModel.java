/*
 * Holds one album and the sort order of its downloaded chapters. The chapters are read fresh from
 * the download manager each time they are asked for.
 */
package cn.zenrevik.tingshu.ui.local.down.downchapter;

import app.core.mod.download.DownloadManager;
import app.core.mod.manager.UserManager;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.Collections;
import java.util.List;

/** A downloaded album and its chapters down, in the album's order or the reverse. */
public class DownloadedChapterModel {
    private final BookBean book;
    private boolean asc = true;

    public DownloadedChapterModel(BookBean book) {
        // A null book becomes an empty BookBean, so getBook and the read of mBookId never meet
        // null.
        this.book = book == null ? new BookBean() : book;
    }

    public BookBean getBook() {
        return book;
    }

    public DownloadManager getDownloadMgr() {
        return UserManager.getDownloadMgr();
    }

    public List<ChapterBean> getChapters() {
        List<ChapterBean> list = getDownloadMgr().getDownloadedChapters(book.mBookId);
        if (!asc) {
            // When the order is descending, the returned list itself is reversed in place.
            Collections.reverse(list);
        }
        return list;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }
}
