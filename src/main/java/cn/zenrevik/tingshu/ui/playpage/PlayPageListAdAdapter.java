/*
 * Binds each ad item's text and icon to a play-page list-ad cell; AdInfo is referenced
 * unqualified, so it resolves within this package.
 */
package cn.zenrevik.tingshu.ui.playpage;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PlayPageListAdAdapter extends BaseQuickAdapter<AdInfo.AdItem, BaseViewHolder> {
    public PlayPageListAdAdapter(@Nullable List<AdInfo.AdItem> data) {
        super(R.layout.play_page_list_ad_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdInfo.AdItem item) {
        helper.setText(R.id.ad_text, item.text);

        SimpleDraweeView iconV = helper.getView(R.id.ad_icon);
        // The two recommend adapters pass 12 here, while this one passes 0.
        ImageUtils.loadImage(item.iconUrl, iconV, 0);
    }
}
