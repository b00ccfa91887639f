/*
 * Binds one book row of the history. The overrides give its layout and the history adapter's
 * recent-item type, then load the cover and set the title and the note from the recent record. The
 * delete and similar buttons report their own clicks.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.image.ImageLoader;

/** A book of the history: its cover and name, the chapter where the listening stopped, and its delete button. */
class RecentItemProvider extends a<HistoryItem, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_history_recent;
    }

    @Override
    public int e() {
        return HistoryTingshuAdapter.TYPE_RECENT_ITEM;
    }

    @Override
    public void a(BaseViewHolder helper, HistoryItem data, int position) {
        // Only book rows reach this provider. A heading's null info would fail here.
        RecentBean recent = data.info.recent;
        // The image is loaded with image config 11.
        ImageLoader.getInstance().load(helper.getView(R.id.item_cover_iv), recent.mImgUrl, ImageConfigFactory.getConfig(11));
        helper.setText(R.id.item_title_tv, data.info.title);
        helper.setText(R.id.item_sub_title_tv, recent.mNote);
        // These two child clicks let the page route to deleting the book or showing similar books.
        helper.addOnClickListener(R.id.delete_fl);
        helper.addOnClickListener(R.id.similar);
    }
}
