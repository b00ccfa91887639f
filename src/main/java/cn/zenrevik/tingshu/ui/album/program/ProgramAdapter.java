/*
 * Binds chapter rows of an album's program list in a RecyclerView adapter, showing title, a
 * formatted count, an mm:ss duration, an optional date, a play-state indicator and a download
 * icon. A full bind goes through convert, which asks the shared play control whether this row's
 * chapter (matched by mRid2) is current, and asks the download manager whether a task exists for
 * it. Partial binds carry string payloads that redraw only the play-state or download views. The
 * four setPlayState methods each set the index label, the Lottie indicator, the buffering progress
 * bar and the title style, so whichever runs last decides how the row looks.
 */
package cn.zenrevik.tingshu.ui.album.program;

import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import app.core.mod.manager.UserManager;
import cn.zenrevik.base.utils.DateChecker;
import lib.app.util.format.NumberFormatter;
import cn.zenrevik.tingshu.download.DownloadState;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ProgramAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    /**
     * Payload strings matched in onBindViewHolder; each one triggers a single targeted update
     * instead of a full convert.
     */
    public static final String PLAY_STATE_NORMAL = "play_state_normal";
    public static final String PLAY_STATE_BUFFERING = "play_state_buffering";
    public static final String PLAY_STATE_PLAYING = "play_state_playing";
    public static final String PLAY_STATE_PAUSE = "play_state_pause";
    public static final String DOWNLOAD_STATE = "DOWNLOAD_STATE";

    /**
     * Rows inflate item_program_list; the list may be null, as the annotation allows.
     */
    public ProgramAdapter(@Nullable List<ChapterBean> data) {
        super(R.layout.item_program_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterBean item) {
        // Runs first and also sets the title text, so the play-state methods below always style a
        // title that is already filled in.
        refreshPlayState(helper, item);

        helper.setText(R.id.tv_play_count, NumberFormatter.format(item.mDuration));


        // mDuration2 is split as seconds: 125 gives 02:05, and 6000 gives 100:00 because %02d only
        // pads and never truncates.
        int min = item.mDuration2 / 60;
        int sec = item.mDuration2 % 60;
        helper.setText(R.id.tv_duration,String.format(Locale.getDefault(), "%02d:%02d", min, sec));

        TextView tvTime = (TextView) helper.getView(R.id.tv_update_time);
        // mRid is read as epoch seconds; the 1000L multiplier makes the product a long, so large
        // values don't overflow int. Zero or negative hides the date view.
        if (item.mRid > 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateChecker.formatTime("yyyy-MM-dd", item.mRid * 1000L));
        } else {
            tvTime.setVisibility(View.GONE);
        }

        // Converts the adapter position to a data index by removing header rows, e.g. layout
        // position 3 with one header gives index 2.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();

        refreshDownloadState(helper, item, pos);


        // setGone with false sets the view to GONE, so the limit-free label is hidden on every
        // bind.
        helper.setGone(R.id.tv_limit_free, false);

        // Registers the download icon as a child click target, so taps reach the adapter's
        // item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.iv_download);
    }

    /**
     * Layout depends on the download task looked up by mRid2. With a completed task or no task,
     * the icon layout shows and the progress bar hides. With an unfinished task, the progress bar
     * replaces the icon layout. The download description is hidden in every case.
     */
    private void refreshDownloadState(BaseViewHolder helper, ChapterBean item, int pos) {
        View rightIconLayout = helper.getView(R.id.right_icon_ll);
        helper.getView(R.id.download_desc).setVisibility(View.GONE);
        ImageView ivDownload = helper.getView(R.id.iv_download);
        ProgressBar pbDownloadProgress = helper.getView(R.id.download_progress);
        ChapterBean.PayState payState = item.getPayState();
        ChapterBean chapterBean2 = UserManager.getDownloadMgr().getDownloadTask(item.mRid2);
        if (chapterBean2 != null) {
            if (chapterBean2.downloadState == DownloadState.COMPLETED) {
                rightIconLayout.setVisibility(View.VISIBLE);
                pbDownloadProgress.setVisibility(View.GONE);
            } else {
                rightIconLayout.setVisibility(View.GONE);
                pbDownloadProgress.setVisibility(View.VISIBLE);
            }
        } else {
            rightIconLayout.setVisibility(View.VISIBLE);
            pbDownloadProgress.setVisibility(View.GONE);
        }
        if (chapterBean2 != null && chapterBean2.downloadState == DownloadState.COMPLETED) { // 已经下载
            ivDownload.setImageResource(R.drawable.icon_program_list_downloaded);
        } else if (payState == ChapterBean.PayState.DISABLE) {
            ivDownload.setImageResource(R.drawable.icon_program_list_download);
        } else {
            ivDownload.setImageResource(R.drawable.icon_program_list_download);
        }
    }

    /**
     * Decides from the previous item, not the one at position. Index 0 always returns true. A
     * previous item with any download task, or with NORMAL pay state, also returns true, and every
     * other state or an out-of-range index returns false. For example, position 3 whose item 2 is
     * VIP with no task gives false.
     */
    private boolean needShowDes(int position) {
        if (position == 0) return true;
        int pre = position - 1;
        List<ChapterBean> data = getData();
        if (pre >= 0 && pre < data.size()) {
            ChapterBean item = data.get(pre);
            ChapterBean.PayState payState = item.getPayState();
            ChapterBean chapterBean2 = UserManager.getDownloadMgr().getDownloadTask(item.mRid2);
            if (chapterBean2 != null) {
                return true;
            }
            if (ChapterBean.PayState.NORMAL == payState) {
                return true;
            } else if (ChapterBean.PayState.VIP == payState) {
                return false;
            } else if (ChapterBean.PayState.MONEY == payState) {
                return false;
            } else if (ChapterBean.PayState.DISABLE == payState) {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    private void refreshPlayState(BaseViewHolder holder, ChapterBean item) {
        holder.setText(R.id.tv_title, item.mName);
        ChapterBean ps_album = UserManager.getPlayControl().getCurrentChapter();
        // Only the row whose mRid2 equals the current chapter's gets an active state; every other
        // row, and every row when nothing is current, falls back to normal.
        if (ps_album != null && ps_album.mRid2 == item.mRid2) {
            PlayProxy.Status status = UserManager.getPlayControl().getStatus();

            if (status == PlayProxy.Status.BUFFERING) {
                setPlayStateBuffering(holder);
            } else if (status == PlayProxy.Status.PLAYING) {
                setPlayStatePlaying(holder);
            } else {
                setPlayStatePause(holder);
            }
        } else {
            setPlayStateNormal(holder, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which the base class routes to convert.
        // Otherwise each payload is applied in order: unknown objects are ignored, and if several
        // play-state payloads arrive, the last one wins.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Iterator<Object> iterator = payloads.iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (PLAY_STATE_BUFFERING.equals(next)) {
                    setPlayStateBuffering(holder);
                } else if (PLAY_STATE_PLAYING.equals(next)) {
                    setPlayStatePlaying(holder);
                } else if (PLAY_STATE_PAUSE.equals(next)) {
                    setPlayStatePause(holder);
                } else if (PLAY_STATE_NORMAL.equals(next)) {
                    // Normal state needs the item for its index text, so the data index is derived
                    // first; when getItem yields null, the row is left unchanged.
                    int pos = position - getHeaderLayoutCount();
                    ChapterBean item = getItem(pos);
                    if (item != null) {
                        setPlayStateNormal(holder, item);
                    }
                } else if (DOWNLOAD_STATE.equals(next)) {
                    int pos = position - getHeaderLayoutCount();
                    ChapterBean item = getItem(pos);
                    if (item != null) {
                        // Redraws only the download views from the download manager's current task
                        // for this chapter.
                        refreshDownloadState(holder, item, position);
                    }
                }
            }
        }

        // view_report: item列表
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, payloads, getItemId(position));
    }

    /**
     * Idle look: the chapter index shows in place of the indicator, and the title uses the normal
     * colour without bold. The animation is cancelled so a recycled row doesn't keep a hidden
     * animation running.
     */
    private void setPlayStateNormal(BaseViewHolder holder, ChapterBean item) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvIndex = (TextView) holder.getView(R.id.tv_index);
        LottieAnimationView ivPlayState = (LottieAnimationView) holder.getView(R.id.playing_state);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.playing_progress);

        tvIndex.setVisibility(View.VISIBLE);
        ivPlayState.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        tvIndex.setText(String.valueOf(item.mIndex));
        tvTitle.setTextColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_black_alpha_80));
        cancelAnimation(ivPlayState);

        tvTitle.getPaint().setFakeBoldText(false);
    }

    /**
     * Shows the Lottie indicator tinted but stopped, which distinguishes a paused current chapter
     * from a playing one; the title gets the theme colour and bold.
     */
    private void setPlayStatePause(BaseViewHolder holder) {
        TextView tvIndex = (TextView) holder.getView(R.id.tv_index);
        LottieAnimationView ivPlayState = (LottieAnimationView) holder.getView(R.id.playing_state);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.playing_progress);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);

        tvIndex.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ivPlayState.setVisibility(View.VISIBLE);
        setLottieColor(ivPlayState);

        cancelAnimation(ivPlayState);
        tvTitle.setTextColor(App.getInstance().getResources().getColor(R.color.album_detail_theme));
        tvTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * Same layout as pause, except the indicator animates. playAnimation skips the call when the
     * indicator is already running, so repeated PLAYING binds don't disturb it.
     */
    private void setPlayStatePlaying(BaseViewHolder holder) {
        TextView tvIndex = (TextView) holder.getView(R.id.tv_index);
        LottieAnimationView ivPlayState = (LottieAnimationView) holder.getView(R.id.playing_state);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.playing_progress);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);

        tvIndex.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        ivPlayState.setVisibility(View.VISIBLE);
        setLottieColor(ivPlayState);

        playAnimation(ivPlayState);
        tvTitle.setTextColor(App.getInstance().getResources().getColor(R.color.album_detail_theme));
        tvTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * The spinner replaces the indicator while buffering; the indicator is both hidden and
     * cancelled so it isn't still animating when a later PLAYING bind shows it.
     */
    private void setPlayStateBuffering(BaseViewHolder holder) {
        TextView tvIndex = (TextView) holder.getView(R.id.tv_index);
        LottieAnimationView ivPlayState = (LottieAnimationView) holder.getView(R.id.playing_state);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.playing_progress);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);


        tvIndex.setVisibility(View.GONE);
        ivPlayState.setVisibility(View.GONE);
        cancelAnimation(ivPlayState);

        progressBar.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(App.getInstance().getResources().getColor(R.color.album_detail_theme));
        tvTitle.getPaint().setFakeBoldText(true);
    }

    private void playAnimation(LottieAnimationView ivPlayState) {
        if (!ivPlayState.isAnimating()) {
            ivPlayState.playAnimation();
        }
    }

    private void cancelAnimation(LottieAnimationView ivPlayState) {
        if (ivPlayState.isAnimating()) {
            ivPlayState.cancelAnimation();
        }
    }

    /**
     * KeyPath "**" matches every layer, so the whole animation is tinted with the album theme
     * colour. The tint is added again on each pause or playing bind.
     */
    private void setLottieColor(LottieAnimationView ivPlayState) {
        SimpleColorFilter simpleColorFilter = new SimpleColorFilter(App.getInstance().getResources().getColor(R.color.album_detail_theme));
        KeyPath keyPath = new KeyPath("**");
        LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(simpleColorFilter);
        ivPlayState.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
    }
}
