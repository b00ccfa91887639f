/*
 * Binds each album into a recommendation row: the cover loads through ImageLoader with one
 * rounded-corner config shared by all rows, the counts go through NumberFormatter, and the title
 * and author are set from the item. The subscribe button is styled from the item's subscribed flag
 * on every bind. Its taps are registered as child clicks, so they reach the adapter's
 * OnItemChildClickListener rather than the row click.
 */
package cn.zenrevik.tingshu.ui.album.recommend;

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
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.app.util.format.NumberFormatter;

import java.util.List;

public class AlbumRecommendAdapter extends BaseQuickAdapter<AlbumInfo2, BaseViewHolder> {
    /**
     * Built once per adapter and reused for every row: 8 dp corners, with the default album icon
     * shown both while loading and on failure.
     */
    private final ImageConfig mImageLoadConfig = new ImageConfig.ImageConfigBuilder()
            .roundRadius(DensityUtil.dp(8.0f))
            .placeholder(R.drawable.icon_default_album)
            .failureImage(R.drawable.icon_default_album)
            .build();

    public AlbumRecommendAdapter(@Nullable List<AlbumInfo2> data) {
        super(R.layout.item_album_recommend, data);
    }

    /**
     * Both branches set background, text, colour and left icon, because rows are recycled and a
     * row last bound to the other state must be fully restyled.
     */
    private void refreshSubscribeBtn(BaseViewHolder helper, AlbumInfo2 item) {
        Resources resources = App.getInstance().getResources();
        // With no Resources the method returns before the click registration below, so that row's
        // button sends no child clicks.
        if (resources == null) {
            return;
        }
        boolean subscribed = item.isSubscribed();
        LinearLayout vSubscribe = helper.getView(R.id.ll_subscribe);
        TextView vSubscribeText = helper.getView(R.id.tv_subscribe);
        if (subscribed) {
            vSubscribe.setBackgroundResource(R.drawable.bg_album_detail_recommend_subscribed);
            //已订阅
            vSubscribeText.setText(R.string.subscribed);
            //颜色处理
            vSubscribeText.setTextColor(resources.getColor(R.color.kw_common_cl_black_alpha_20));
            // Clears the left icon that the unsubscribed branch may have set on this recycled
            // view.
            vSubscribeText.setCompoundDrawables(null, null, null, null);
        } else {
            vSubscribe.setBackgroundResource(R.drawable.bg_album_detail_write_comment);
            //订阅
            vSubscribeText.setText(R.string.subscribe);
            //颜色处理
            vSubscribeText.setTextColor(resources.getColor(R.color.album_detail_theme));
            vSubscribeText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_album_subscribe), null, null, null);
        }
        // Routes taps on ll_subscribe to the adapter's child-click listener along with the row
        // position.
        helper.addOnClickListener(R.id.ll_subscribe);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo2 item) {
        SimpleDraweeView vCover = helper.getView(R.id.image);
        ImageLoader.getInstance().load(vCover, item.getCoverUrl(), mImageLoadConfig);

        helper.setText(R.id.tv_subscriber, NumberFormatter.format(item.getSubscriberCount()) + "");
        helper.setText(R.id.tv_play_count, NumberFormatter.format(item.getPlayCount()));
        helper.setText(R.id.tv_program_count, NumberFormatter.format(item.getProgramCount()) + "");
        if (item.getAuthor() != null) {
            helper.setText(R.id.tv_author, item.getAuthor());
        }
        helper.setText(R.id.tv_title, item.getName());

        // Runs on every bind, so notifyItemChanged on a position after its subscribed flag changes
        // is enough to restyle the button.
        refreshSubscribeBtn(helper, item);
    }
}
