/*
 * Binds one row of the chapter-deletion list. The overrides give the row's layout and the deletion
 * adapter's normal-item type, then fill the chapter's title, its length as mm:ss and a check box
 * that mirrors the chapter's mSelected flag.
 */
package cn.zenrevik.tingshu.ui.local.down.downdel;

import android.widget.CheckBox;

import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

import java.util.Locale;

/** A downloaded chapter to pick for deletion: its name and length, and whether it is picked. */
class DownloadedChapterProvider extends a<ChapterBean, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_downloaded_chapter;
    }

    @Override
    public int e() {
        return DownloadedChapterDelAdapter.TYPE_NORMAL_ITEM;
    }

    @Override
    public void a(BaseViewHolder helper, ChapterBean data, int position) {
        helper.setText(R.id.tv_title, data.mName);
        // mDuration is split into minutes and seconds. For example 125 gives "02:05", and minutes
        // are not capped, so 3700 gives "61:40".
        helper.setText(R.id.tv_duration, String.format(Locale.US, "%02d:%02d", data.mDuration / 60, data.mDuration % 60));
        // Passing true keeps the check box visible on every row of this page.
        helper.setGone(R.id.cb_select, true);
        ((CheckBox) helper.getView(R.id.cb_select)).setChecked(data.mSelected);
    }
}
