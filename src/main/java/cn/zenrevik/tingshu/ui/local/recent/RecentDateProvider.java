package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

/** The heading of a day of the history, with the clear of that day. */
class RecentDateProvider extends a<HistoryItem, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_history_date;
    }

    @Override
    public int e() {
        return HistoryTingshuAdapter.TYPE_RECENT_DATE;
    }

    @Override
    public void a(BaseViewHolder helper, HistoryItem data, int position) {
        helper.setText(R.id.tv_title, data.date);
        helper.addOnClickListener(R.id.clear);
    }
}
