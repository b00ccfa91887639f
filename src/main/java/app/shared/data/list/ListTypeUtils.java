package app.shared.data.list;

import cn.zenrevik.base.bean.ListType;

/** What kind of list a list type is. */
public final class ListTypeUtils {
    private ListTypeUtils() {
    }

    /** The download lists: songs still coming, songs downloaded, MVs downloaded. */
    public static boolean isDownloadType(ListType type) {
        return type == ListType.LIST_DOWNLOAD_UNFINISHED || type == ListType.LIST_DOWNLOAD_FINISHED
                || type == ListType.LIST_DOWNLOAD_MV;
    }
}
