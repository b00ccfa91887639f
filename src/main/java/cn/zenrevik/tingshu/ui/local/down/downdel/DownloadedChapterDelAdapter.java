/*
 * Recycler adapter for the chapter-deletion list. It registers one DownloadedChapterProvider and
 * maps every chapter to TYPE_NORMAL_ITEM, so that provider binds every row.
 */
package cn.zenrevik.tingshu.ui.local.down.downdel;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

import cn.zenrevik.tingshu.bean.ChapterBean;

public class DownloadedChapterDelAdapter extends MultipleItemRvAdapter<ChapterBean, BaseViewHolder> {
    public static final int TYPE_NORMAL_ITEM = 100;

    public DownloadedChapterDelAdapter(@Nullable List<ChapterBean> data) {
        super(data);
        // finishInitialize runs the provider registration below; without it no row type would have
        // a provider to bind it.
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DownloadedChapterProvider());
    }

    @Override
    protected int getViewType(ChapterBean data) {
        return TYPE_NORMAL_ITEM;
    }
}
