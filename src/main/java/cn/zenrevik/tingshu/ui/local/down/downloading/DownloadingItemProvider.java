/*
 * Binds one row of the downloading list. The overrides give the row's layout and the list
 * adapter's normal-item type, then fill the title, a progress bar, the downloaded and total sizes,
 * and status text and an icon chosen from the chapter's download state. The delete icon is wired
 * to report its own clicks.
 */
package cn.zenrevik.tingshu.ui.local.down.downloading;

import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

import core.lib.util.format.FileSizeFormat;

/** A chapter being downloaded: its name, progress and bytes, whether it runs, and its delete icon. */
class DownloadingItemProvider extends a<ChapterBean, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_downloading_chapter;
    }

    @Override
    public int e() {
        return DownloadingListAdapter.TYPE_NORMAL_ITEM;
    }

    @Override
    public void a(BaseViewHolder helper, ChapterBean data, int position) {
        helper.setText(R.id.tv_title, data.mName);
        // The maximum is 100, so data.progress is read as a percentage.
        helper.setProgress(R.id.progress_view, data.progress, 100);
        // Both byte counts are formatted to readable sizes and placed into the
        // download_progress_des string, downloaded first and total second.
        helper.setText(R.id.last_tv2, helper.itemView.getResources().getString(R.string.download_progress_des,
                FileSizeFormat.format(data.downloadedSize), FileSizeFormat.format(data.totalSize)));
        // COMPLETED counts as running here and WAITING does not. A waiting chapter therefore shows
        // the waiting text and the download icon, while preparing, downloading and completed ones
        // show the doing text and the pause icon.
        boolean running = data.downloadState == DownloadState.PREPARING
                || data.downloadState == DownloadState.DOWNLODING || data.downloadState == DownloadState.COMPLETED;
        helper.setText(R.id.last_tv, running ? R.string.download_status_doing : R.string.download_status_waiting);
        helper.setText(R.id.down_state_icon, running ? R.string.download_pause_one_icon : R.string.download_down_one_icon);
        // The delete icon reports its taps as a child click. This is how the page can tell a
        // delete from a tap on the row.
        helper.addOnClickListener(R.id.delete_icon);
    }
}
