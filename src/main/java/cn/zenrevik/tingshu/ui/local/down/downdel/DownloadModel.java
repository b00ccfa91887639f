/*
 * Reads a downloaded album's chapters in a fixed order and deletes the chosen chapters through the
 * download manager.
 */
package cn.zenrevik.tingshu.ui.local.down.downdel;

import app.core.mod.manager.UserManager;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.Collections;
import java.util.List;

/** A downloaded album's chapters down, in the order its chapters page shows them, and their deletion. */
public class DownloadModel {
    private final BookBean book;
    private final boolean isAsc;

    public DownloadModel(BookBean book, boolean isAsc) {
        // A null book becomes an empty BookBean, so the read of mBookId never meets null.
        this.book = book == null ? new BookBean() : book;
        this.isAsc = isAsc;
    }

    public List<ChapterBean> getChapters() {
        List<ChapterBean> list = UserManager.getDownloadMgr().getDownloadedChapters(book.mBookId);
        // The order is fixed at construction; descending reverses the returned list in place.
        if (!isAsc) {
            Collections.reverse(list);
        }
        return list;
    }

    public void delete(List<ChapterBean> chapters) {
        UserManager.getDownloadMgr().delete(chapters);
    }
}
