/*
 * Binds one downloaded album's row of the list from its DirBean.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

import core.lib.util.format.FileSizeFormat;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;

/** A downloaded album: its cover, name and artist, how many chapters are down and their size, and a delete button. */
class DownloadedAlbumItemProvider extends a<DirBean, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_downloaded_album;
    }

    @Override
    public int e() {
        return DownloadedAlbumListAdapter.TYPE_NORMAL_ITEM;
    }

    /**
     * The chapter count shown comes from mPageIndex, and the size comes from mLastAccessTime
     * formatted as a file size. The cover is loaded with image config 11. Registering the delete
     * icon for clicks makes the adapter report taps on it separately from taps on the row.
     */
    @Override
    public void a(BaseViewHolder helper, DirBean data, int position) {
        ImageLoader.getInstance().load(helper.getView(R.id.item_cover_iv), data.mImgUrl, ImageConfigFactory.getConfig(11));
        helper.setText(R.id.item_title_tv, data.mTitle);
        helper.setText(R.id.item_sub_title_tv, data.mArtist);
        helper.setText(R.id.item_tab1, mContext.getString(R.string.download_album_item_num, data.mPageIndex));
        helper.setText(R.id.item_tab2, FileSizeFormat.format(data.mLastAccessTime));
        helper.addOnClickListener(R.id.delete_icon);
    }
}
