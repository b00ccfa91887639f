/*
 * Binds each chapter row of a download-selection list. A row whose download task has reached
 * COMPLETED shows a checked, grey, disabled box. Otherwise, a row with mHasVideo set is enabled
 * and its box follows mIsLive, and any other row is unchecked and disabled. The title colour also
 * follows mHasVideo, and the size text comes from mDetail.
 */
package cn.zenrevik.tingshu.ui.album.download.choose;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.widget.ColorfulCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.mod.manager.UserManager;
import cn.zenrevik.tingshu.download.DownloadState;

import java.util.List;

/**
 * 节目选择下载适配器
 *
 */
public class ProgramChooseAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    public ProgramChooseAdapter(@Nullable List<ChapterBean> data) {
        super(R.layout.item_program_list_download_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterBean item) {
        ColorfulCheckBox checkBox = helper.getView(com.kwad.sdk.R.id.checkbox);
        // The download manager is asked for a task by mRid2 on every bind. A null result (no task)
        // or a task in any state other than COMPLETED falls through to the mHasVideo check.
        ChapterBean chapterBean2 = UserManager.getDownloadMgr().getDownloadTask(item.mRid2);
        if (chapterBean2 != null && chapterBean2.downloadState == DownloadState.COMPLETED) {
            // 该音频已下载
            checkBox.setCheckedColor(App.getInstance().getResources().getColor(R.color.kw_ccc));
            checkBox.setChecked(true);
            // The box stays checked to show the finished download, while the disabled item view
            // marks the row as not selectable.
            helper.itemView.setEnabled(false);
        } else if (item.mHasVideo) {
            // 可选择下载
            checkBox.setNormalColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_black_alpha_20));
            checkBox.setCheckedColor(App.getInstance().getResources().getColor(R.color.album_detail_theme));
            // The checked state is read from mIsLive on every bind, so the box shows that field's
            // current value each time the row is rebound.
            checkBox.setChecked(item.mIsLive);

            helper.itemView.setEnabled(true);
        } else {
            // 不可选择下载
            checkBox.setNormalColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_black_alpha_5));
            checkBox.setChecked(false);
            helper.itemView.setEnabled(false);
        }

        // 设置标题
        TextView titleTextView = helper.getView(R.id.tv_title);
        titleTextView.setText(item.mName);

        // 设置标题颜色
        if (item.mHasVideo) {
            titleTextView.setTextColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_black_alpha_80));
        } else {
            titleTextView.setTextColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_black_alpha_40));
        }

        helper.setText(R.id.tv_size, item.mDetail);
    }
}
