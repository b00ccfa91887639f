package cn.zenrevik.tingshu.ui.album.program;

import java.util.List;

/**
 * One page of an album's list from the server: its rows, how many the whole list holds and the
 * order the server keeps it in (1 newest first, 3 oldest first).
 */
public class DownloadModel<T extends List<?>> {
    private T list;
    private int total;
    private int sortType;

    public T getList() {
        return list;
    }

    public int getTotalCount() {
        return total;
    }

    public int getSortType() {
        return sortType;
    }
}
