/*
 * Binds album entries to item_similar_layout rows: the cover through one shared rounded image
 * config, the formatted subscriber, play and program counts, the author, the title and a subscribe
 * button. The button's background, text, color and icon follow item.isSubscribed(), and each bind
 * registers it as a child-click target, so the owning list handles subscribe taps. A row shows a
 * new subscription state only after its item has been changed and the row has been notified.
 */
package cn.zenrevik.tingshu.ui.similar;

import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.util.format.NumberFormatter;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.List;

public class SimilarAdapter extends BaseQuickAdapter<AlbumInfo2, BaseViewHolder> {
    /**
     * Built once per adapter and reused for every row: 8dp rounded corners, with the default album
     * icon shown while loading and when loading fails.
     */
    private final ImageConfig mImageLoadConfig = new ImageConfig.ImageConfigBuilder()
            .roundRadius(DensityUtil.dp(8))
            .placeholder(R.drawable.icon_default_album)
            .failureImage(R.drawable.icon_default_album)
            .build();

    public SimilarAdapter(@Nullable List<AlbumInfo2> data) {
        super(R.layout.item_similar_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo2 item) {
        SimpleDraweeView draweeView = helper.getView(com.kwad.sdk.R.id.image);
        ImageLoader.getInstance().load(draweeView, item.getCoverUrl(), mImageLoadConfig);
        helper.setText(R.id.tv_subscriber, NumberFormatter.format(item.getSubscriberCount()) + "");
        helper.setText(R.id.tv_play_count, NumberFormatter.format(item.getPlayCount()));
        helper.setText(R.id.tv_program_count, NumberFormatter.format(item.getProgramCount()) + "");
        // With a null author the text view is left as the last bind set it.
        if (item.getAuthor() != null) {
            helper.setText(R.id.tv_author, item.getAuthor());
        }
        helper.setText(R.id.tv_title, item.getName());
        refreshSubscribeBtn(helper, item);
    }

    private void refreshSubscribeBtn(BaseViewHolder helper, AlbumInfo2 item) {
        // Colors and drawables come from the application resources; if those are null, the button
        // is not updated for this row at all.
        Resources resources = App.getInstance().getResources();
        if (resources == null) return;
        boolean subscribed = item.isSubscribed();
        LinearLayout subscribe = helper.getView(R.id.ll_subscribe);
        TextView subscribeText = helper.getView(R.id.tv_subscribe);
        if (subscribed) {
            subscribe.setBackgroundResource(R.drawable.bg_album_detail_recommend_subscribed);
            subscribeText.setText(R.string.subscribed);
            subscribeText.setTextColor(resources.getColor(R.color.kw_common_cl_black_alpha_20));
            // Rows are recycled, so the icon set for an unsubscribed item has to be removed
            // explicitly here.
            subscribeText.setCompoundDrawables(null, null, null, null);
        } else {
            subscribe.setBackgroundResource(R.drawable.bg_album_detail_write_comment);
            subscribeText.setText(R.string.subscribe);
            subscribeText.setTextColor(resources.getColor(R.color.album_detail_theme));
            // The WithIntrinsicBounds variant sizes the icon from the drawable itself;
            // setCompoundDrawables would need its bounds set beforehand.
            subscribeText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_album_subscribe), null, null, null);
        }
        // This makes taps on ll_subscribe reach the fragment's OnItemChildClickListener instead of
        // the item click listener.
        helper.addOnClickListener(R.id.ll_subscribe);
    }
}
