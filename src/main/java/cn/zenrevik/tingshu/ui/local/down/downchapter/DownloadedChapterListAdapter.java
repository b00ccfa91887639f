/*
 * Lists the downloaded chapters of one book with a single row type. Every ChapterBean maps to
 * TYPE_NORMAL_ITEM and is drawn by the one registered chapter provider.
 */
package cn.zenrevik.tingshu.ui.local.down.downchapter;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.bean.ChapterBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class DownloadedChapterListAdapter extends MultipleItemRvAdapter<ChapterBean, BaseViewHolder> {
    public static final int TYPE_NORMAL_ITEM = 100;

    public DownloadedChapterListAdapter(@Nullable List<ChapterBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DownloadedChapterItemProvider());
    }

    @Override
    protected int getViewType(ChapterBean chapterBean2) {
        // The item is not inspected, so all chapters share the same row layout.
        return TYPE_NORMAL_ITEM;
    }
}
