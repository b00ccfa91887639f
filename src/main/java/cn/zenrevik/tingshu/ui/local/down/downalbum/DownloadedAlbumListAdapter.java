/*
 * Renders the downloaded-album list with two row kinds, chosen per item by getViewType and drawn
 * by the two registered providers. A full bind goes through the base adapter. A bind that carries
 * payloads only rewrites the row's two tab texts. Every bind, full or partial, is then reported to
 * EventCollector with the item id.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import core.lib.util.format.FileSizeFormat;

import java.util.List;

public class DownloadedAlbumListAdapter extends MultipleItemRvAdapter<DirBean, BaseViewHolder> {
    public static final int TYPE_NORMAL_ITEM = 100;
    public static final int TYPE_EMPTY = 102;

    public DownloadedAlbumListAdapter(@Nullable List<DirBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DownloadedAlbumItemProvider());
        mProviderDelegate.registerProvider(new DownloadedAlbumEmptyProvider());
    }

    @Override
    protected int getViewType(DirBean dirBean) {
        // A negative chapter count marks the placeholder item the fragment inserts when it has no
        // albums to show. For example, mChapterCount -1 gives TYPE_EMPTY, while 0 or more gives
        // TYPE_NORMAL_ITEM.
        if (dirBean.mChapterCount < 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            DirBean dirBean = getItem(position);
            if (dirBean != null) {
                holder.setText(R.id.item_tab1, App.getInstance().getResources().getString(R.string.download_album_item_num, dirBean.mPageIndex));
                holder.setText(R.id.item_tab2, FileSizeFormat.format(dirBean.mLastAccessTime));
            }
        }

        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, payloads, getItemId(position));
    }
}
