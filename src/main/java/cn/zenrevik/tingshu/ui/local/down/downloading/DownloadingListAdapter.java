/*
 * Adapter for the in-progress download list, with one DownloadingItemProvider binding every row.
 * Besides full binds it supports two partial refreshes. A "progress" payload rewrites only the
 * progress bar and size text. A "state" payload rewrites only the status label and the state
 * icon's glyph and color, so frequent download updates do not rebind whole rows.
 */
package cn.zenrevik.tingshu.ui.local.down.downloading;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.List;

import core.lib.util.format.FileSizeFormat;

public class DownloadingListAdapter extends MultipleItemRvAdapter<ChapterBean, BaseViewHolder> {
    public static final int TYPE_NORMAL_ITEM = 100;
    /**
     * Payload keys passed with notifyItemChanged; onBindViewHolder compares them by their string
     * form.
     */
    public static final String PAYLOAD_PROGRESS = "progress";
    public static final String PAYLOAD_STATE = "state";

    public DownloadingListAdapter(@Nullable List<ChapterBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DownloadingItemProvider());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the normal full bind through the provider runs. Otherwise each payload
        // is matched by its string form, so several merged into one bind are all applied, and
        // unknown ones do nothing and trigger no full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object o : payloads) {
                if (PAYLOAD_PROGRESS.equals(o.toString())) {
                    ChapterBean item = getItem(position);
                    updateProgress(item, holder);
                } else if (PAYLOAD_STATE.equals(o.toString())) {
                    ChapterBean item = getItem(position);
                    updateState(item, holder);
                }
            }
        }

        // Reported to the event collector on every bind, full or partial.
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, payloads, getItemId(position));
    }

    private void updateProgress(ChapterBean item, BaseViewHolder holder) {
        if (item == null || holder == null) {
            return;
        }
        // progress is read as a percentage against a fixed maximum of 100, e.g. 42 fills the bar
        // 42 of 100; the second line shows downloaded and total sizes formatted by FileSizeFormat.
        holder.setProgress(R.id.progress_view, item.progress, 100);
        holder.setText(R.id.last_tv2, App.getInstance().getResources().getString(R.string.download_progress_des, FileSizeFormat.format(item.downloadedSize), FileSizeFormat.format(item.totalSize)));
    }

    /**
     * Failed, paused and waiting rows each get their own label with the download glyph in black60.
     * Preparing, downloading and completed share the in-progress label with the pause glyph in the
     * highlight color. Any other state gets the error label.
     */
    private void updateState(@Nullable ChapterBean item, BaseViewHolder holder) {
        if (item == null || holder == null) {
            return;
        }
        switch (item.downloadState) {
            case FAILED:
                holder.setText(R.id.last_tv, App.getInstance().getResources().getString(R.string.download_status_failed));
                holder.setText(R.id.down_state_icon, R.string.download_down_one_icon);
                holder.setTextColor(R.id.down_state_icon, App.getInstance().getResources().getColor(R.color.black60));
                break;
            case PAUSE:
                holder.setText(R.id.last_tv, App.getInstance().getResources().getString(R.string.download_status_pause));
                holder.setText(R.id.down_state_icon, R.string.download_down_one_icon);
                holder.setTextColor(R.id.down_state_icon, App.getInstance().getResources().getColor(R.color.black60));
                break;
            case WAITING:
                holder.setText(R.id.last_tv, App.getInstance().getResources().getString(R.string.download_status_waiting));
                holder.setText(R.id.down_state_icon, R.string.download_down_one_icon);
                holder.setTextColor(R.id.down_state_icon, App.getInstance().getResources().getColor(R.color.black60));
                break;
            case PREPARING:
            case DOWNLODING:
            case COMPLETED:
                holder.setText(R.id.last_tv, App.getInstance().getResources().getString(R.string.download_status_doing));
                holder.setText(R.id.down_state_icon, R.string.download_pause_one_icon);
                holder.setTextColor(R.id.down_state_icon, App.getInstance().getResources().getColor(R.color.rgbFFFF5400));
                break;
            default:
                holder.setText(R.id.last_tv, App.getInstance().getResources().getString(R.string.download_status_wrong));
                holder.setText(R.id.down_state_icon, R.string.download_down_one_icon);
                holder.setTextColor(R.id.down_state_icon, App.getInstance().getResources().getColor(R.color.black60));
                break;
        }
    }

    @Override
    protected int getViewType(ChapterBean data) {
        // Every chapter gets the same type, so the single registered provider binds all rows.
        return TYPE_NORMAL_ITEM;
    }
}
