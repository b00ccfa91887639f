/*
 * Binds purchased-book entries to list rows, filling in each row's title, update text and cover
 * image.
 */
package cn.zenrevik.tingshu.ui.local.bought;

import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;

import java.util.List;

public class BoughtAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    private ImageConfig mImageConfig;

    public BoughtAdapter(@Nullable List<BookBean> data) {
        super(R.layout.item_mine_bought, data);
        // One image config is shared by all rows: corners rounded by 8dp, with the default album
        // icon shown both while loading and when the load fails.
        mImageConfig =
                new ImageConfig.ImageConfigBuilder().roundRadius(DensityUtil.dp(8.0F))
                        .placeholder(R.drawable.icon_default_album)
                        .failureImage(R.drawable.icon_default_album).build();
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBean item) {
        // Each bound row gets the book's title, its mUpdate value as text and a cover loaded from
        // mImgUrl with the shared config.
        helper.setText(R.id.tv_title, item.mTitle);
        helper.setText(R.id.tv_update_info, "" + item.mUpdate + "");
        SimpleDraweeView draweeView = helper.getView(R.id.iv_album_img);
        ImageLoader.getInstance().load(draweeView, item.mImgUrl, mImageConfig);
    }

}
