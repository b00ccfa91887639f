/*
 * Adapts LocalListManager to the history model. Reads pass straight through, and deletes are
 * turned into a list of item ids.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;

import java.util.ArrayList;
import java.util.List;

/** The history from {@link LocalListManager}. */
public class HistoryModel implements HistoryContract.Model {

    @Override
    public List<LocalListItem> getItems() {
        return LocalListManager.getInstance().getItems();
    }

    @Override
    public void delete(List<LocalListItem> items) {
        // Collects only ids. An empty items list sends an empty id list.
        List<Long> ids = new ArrayList<>();
        for (LocalListItem item : items) {
            ids.add(item.id);
        }
        LocalListManager.getInstance().delete(ids);
    }
}
