package app.core.tingshu.recent;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.RecentBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each album's recent play: the chapter last played from its programme list, kept in the
 * settings section {@code recent} by album id.
 */
public final class RecentHelper {
    private static final RecentHelper INSTANCE = new RecentHelper();
    private static final String SECTION = "recent";
    private static final String KEY_IDS = "ids";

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
        String ids = ConfigStore.getString(SECTION, KEY_IDS, "");
        String id = String.valueOf(book.mBookId);
        if (!Arrays.asList(ids.split(",")).contains(id)) {
            ConfigStore.setString(SECTION, KEY_IDS, ids.isEmpty() ? id : ids + "," + id, false);
        }
        return recent;
    }

    /** The recent plays of every album played, in the order first played. */
    public List<RecentBean> getRecentList() {
        List<RecentBean> list = new ArrayList<RecentBean>();
        for (String id : ConfigStore.getString(SECTION, KEY_IDS, "").split(",")) {
            RecentBean recent = id.isEmpty() ? null : getRecent(Integer.parseInt(id));
            if (recent != null) {
                list.add(recent);
            }
        }
        return list;
    }
}
