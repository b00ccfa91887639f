package app.core.tingshu.recent;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.RecentBean;

import com.google.gson.Gson;

/**
 * Each album's recent play: the chapter last played from its programme list, kept in the
 * settings section {@code recent} by album id.
 */
public final class RecentHelper {
    private static final RecentHelper INSTANCE = new RecentHelper();
    private static final String SECTION = "recent";

    private RecentHelper() {
    }

    public static RecentHelper getInstance() {
        return INSTANCE;
    }

    /** null when the album was not played. */
    public RecentBean getRecent(int bookId) {
        String json = ConfigStore.getString(SECTION, String.valueOf(bookId), null);
        return json == null ? null : new Gson().fromJson(json, RecentBean.class);
    }

    public RecentBean saveRecent(BookBean book, ChapterBean chapter) {
        RecentBean recent = new RecentBean();
        recent.mBookId = book.mBookId;
        recent.mTitle = book.mTitle;
        recent.mRid = chapter.mRid;
        recent.mIndex = chapter.mIndex;
        recent.mNote = chapter.mName;
        ConfigStore.setString(SECTION, String.valueOf(book.mBookId), new Gson().toJson(recent), false);
        return recent;
    }
}
