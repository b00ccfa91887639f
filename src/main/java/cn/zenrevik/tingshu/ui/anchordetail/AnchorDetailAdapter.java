/*
 * Binds each AlbumInfo to one row of the anchor's album list. The constructor builds one
 * rounded-corner image config that every row shares. convert then fills the cover, name, optional
 * description and three formatted counters from the item's getters.
 */
package cn.zenrevik.tingshu.ui.anchordetail;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.util.format.NumberFormatter;

import java.util.List;

public class AnchorDetailAdapter extends BaseQuickAdapter<AlbumInfo, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every bound row, so all covers share the same
     * corner radius and the default album image as placeholder and failure image.
     */
    private ImageConfig mImageConfig;

    public AnchorDetailAdapter(@Nullable List<AlbumInfo> data) {
        super(R.layout.item_anchor_detail_album_list, data);
        mImageConfig = new ImageConfig.ImageConfigBuilder()
                .roundRadius(DensityUtil.dp(8.0F))
                .placeholder(R.drawable.icon_default_album)
                .failureImage(R.drawable.icon_default_album)
                .build();
    }

    @Override
    protected void convert(BaseViewHolder holder, AlbumInfo albumInfo) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        // The cover image address is taken from getDetailTitle.
        ImageLoader.getInstance().load(sdvCover, albumInfo.getDetailTitle(), mImageConfig);
        holder.setText(R.id.tv_name, albumInfo.getName());
        String desc = albumInfo.getBackgroundUrl();
        // setGone shows the view when passed true and hides it when passed false. Both branches
        // set visibility, so a recycled row never keeps the state of the item it showed before.
        if(TextUtils.isEmpty(desc))
            holder.setGone(R.id.tv_desc, false);
        else {
            // The string is parsed as HTML, so any markup in it is rendered rather than shown
            // literally.
            holder.setText(R.id.tv_desc, Html.fromHtml(desc));
            holder.setGone(R.id.tv_desc, true);
        }

        // The three counters come from getLastPlayTime, getUpdateTime and getPosition, each
        // formatted by NumberFormatter.
        holder.setText(R.id.tv_play_cnt, NumberFormatter.format(albumInfo.getLastPlayTime()));
        holder.setText(R.id.tv_fav_cnt, NumberFormatter.format(albumInfo.getUpdateTime()) + "");
        holder.setText(R.id.tv_music_cnt, NumberFormatter.format(albumInfo.getPosition()) + "");
    }
}
