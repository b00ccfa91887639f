package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.tingshu.ui.local.data.LocalListItem;

/** A row of the history list: a book listened ({@code type} 0), the date heading a group (1) or the empty row (-1). */
public class HistoryItem {
    public final LocalListItem info;
    public final String date;
    private final int type;

    public HistoryItem(LocalListItem info, String date, int type) {
        this.info = info;
        this.date = date;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
