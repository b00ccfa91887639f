/*
 * Binds one subscribed album row. The overrides give its layout and the subscription adapter's
 * item type, then load the cover and set the title and artist from the FavEntity.
 */
package cn.zenrevik.tingshu.ui.local.subscribe;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.bean.FavEntity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;

/** A subscribed album: its cover, name and artist. */
class SubscribeItemProvider extends a<FavEntity, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_subscribe;
    }

    @Override
    public int e() {
        return SubscribeListAdapter.TYPE_SUBSCR_ITEM;
    }

    @Override
    public void a(BaseViewHolder helper, FavEntity data, int position) {
        // The cover uses the same image config as the history rows.
        ImageLoader.getInstance().load(helper.getView(R.id.item_cover_iv), data.mImgUrl, ImageConfigFactory.getConfig(11));
        helper.setText(R.id.item_title_tv, data.mTitle);
        helper.setText(R.id.item_sub_title_tv, data.mArtist);
    }
}
