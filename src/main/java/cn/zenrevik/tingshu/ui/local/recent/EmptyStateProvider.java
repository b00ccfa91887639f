/*
 * Binds the placeholder row of the history list. The overrides give its layout and the history
 * adapter's empty type, and fill the fixed no-record text.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

/** The row in place of the history while it is empty. */
class EmptyStateProvider extends a<HistoryItem, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_local_list_empty;
    }

    @Override
    public int e() {
        return HistoryTingshuAdapter.TYPE_EMPTY;
    }

    @Override
    public void a(BaseViewHolder helper, HistoryItem data, int position) {
        // The row's data is not read.
        helper.setText(R.id.empty_tv, R.string.history_no_record);
    }
}
