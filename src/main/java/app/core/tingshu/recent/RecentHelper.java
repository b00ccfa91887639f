package app.core.tingshu.recent;

import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;

/** Each album's recent play: the chapter the listening history keeps for it ({@link LocalListManager}). */
public final class RecentHelper {
    private static final RecentHelper INSTANCE = new RecentHelper();

    private RecentHelper() {
    }

    public static RecentHelper getInstance() {
        return INSTANCE;
    }

    /** null when the album was not played. */
    public RecentBean getRecent(int bookId) {
        LocalListItem item = LocalListManager.getInstance().findItem(bookId);
        return item == null ? null : item.recent;
    }
}
