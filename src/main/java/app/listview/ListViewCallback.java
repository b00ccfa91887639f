/*
 * Callback for a KListView, reporting an item selected by position and the list being attached.
 */
package app.listview;

import com.lordaren.modular.common.ui.listview.KListView;

public interface ListViewCallback {
    void onItemSelected(KListView kListView, int position);

    void onListAttached(KListView kListView);
}
