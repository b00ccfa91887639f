/*
 * Binds recommendation items into the item_mylisten_recommend row. It shows the cover, subscriber,
 * play and chapter counts through NumberFormatter, plus author and title. The image config is
 * built once in the constructor and reused for every row. It gives 8dp rounded corners and uses
 * the default album icon as both placeholder and failure image.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.fastjsonbean.MyListenRecommendBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.util.format.NumberFormatter;

public class MyListenRecommendAdapter extends BaseQuickAdapter<MyListenRecommendBean.DataBean.ListBean, BaseViewHolder> {

    private ImageConfig mImageLoadConfig;

    public MyListenRecommendAdapter() {
        super(R.layout.item_mylisten_recommend);
        mImageLoadConfig = new ImageConfig.ImageConfigBuilder().
                roundRadius(DensityUtil.dp(8.0F))
                .placeholder(R.drawable.icon_default_album)
                .failureImage(R.drawable.icon_default_album).build();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyListenRecommendBean.DataBean.ListBean item) {
        // A null item is skipped, so the row keeps its previous content.
        if(item ==null) return;
        SimpleDraweeView imageView = (SimpleDraweeView)helper.getView(com.kwad.sdk.R.id.image);
        ImageLoader.getInstance().load(imageView, item.getImgUrl(),mImageLoadConfig);
        helper.setText(R.id.tv_subscriber, NumberFormatter.format(item.getSubTotal())+"");
        helper.setText(R.id.tv_play_count, NumberFormatter.format(item.getListenCnt()));
        helper.setText(R.id.tv_program_count, NumberFormatter.format(item.getChapterNum())+"");
        // When the subtitle is null, the author view keeps whatever text it already holds.
        if(item.getSubTitle() != null) {
            helper.setText(R.id.tv_author, item.getSubTitle());
        }
        helper.setText(R.id.tv_title, item.getTitle());
        // Makes ll_subscribe report child clicks. MyListenRecommendView handles them by jumping to
        // the item's scheme.
        helper.addOnClickListener(R.id.ll_subscribe);
    }
}
