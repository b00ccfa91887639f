/*
 * Binds each album to a play-page recommend cell: title, subtitle, a formatted play count and the
 * cover image, with BaseQuickAdapter calling convert for each bound position.
 */
package cn.zenrevik.tingshu.ui.playpage;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.util.format.NumberFormatter;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.List;

public class PlayPageAlbumRecommendAdapter extends BaseQuickAdapter<AlbumInfo2, BaseViewHolder> {
    public PlayPageAlbumRecommendAdapter(@Nullable List<AlbumInfo2> data) {
        super(R.layout.play_page_album_recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo2 item) {
        helper.setText(R.id.album_title, item.getName());
        helper.setText(R.id.album_sub_title, item.getSubTitle());
        // The raw play count goes through NumberFormatter before display.
        helper.setText(R.id.play_cnt, NumberFormatter.format(item.getPlayCount()));

        SimpleDraweeView iconV = helper.getView(R.id.album_cover);
        ImageUtils.loadImage(item.getCoverUrl(), iconV, 12);
    }
}
