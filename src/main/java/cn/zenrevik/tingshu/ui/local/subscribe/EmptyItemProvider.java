/*
 * Binds the placeholder row of the subscription list. The overrides give its layout and the
 * subscription adapter's empty type, and fill the fixed empty-list text.
 */
package cn.zenrevik.tingshu.ui.local.subscribe;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.bean.FavEntity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

/** The row in place of the subscriptions while there is none. */
class EmptyItemProvider extends a<FavEntity, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_local_list_empty;
    }

    @Override
    public int e() {
        return SubscribeListAdapter.TYPE_EMPTY;
    }

    @Override
    public void a(BaseViewHolder helper, FavEntity data, int position) {
        // The FavEntity passed in is not read, so it may be a blank entity.
        helper.setText(R.id.empty_tv, R.string.subscribe_list_empty);
    }
}
