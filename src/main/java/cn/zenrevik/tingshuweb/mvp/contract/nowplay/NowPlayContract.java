/*
 * A view contract for the play page in which the presenter pushes every change in rather than the
 * page reading the play control itself; in NowPlayPresenterBase, attach and release bracket the
 * timing and danmaku calls, while refreshState and the play observer drive the update calls.
 */
package cn.zenrevik.tingshuweb.mvp.contract.nowplay;

import org.json.JSONObject;

import app.core.ui.mvp.MvpView;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;
import g.a.a.d.b.d_2;

/** The play page as its presenter drives it. */
public interface NowPlayContract extends MvpView {
    void onVolumeChanged(int cur);

    /**
     * Called by the presenter's attach once it observes the play control; removeTiming is its
     * pair, called on release.
     */
    void initTiming();

    void removeTiming();

    void updateLikeHeart(int curPos, int totalCount);

    void showDanmakuEmpty();

    void showDanmakuError(String errorMsg);

    void addDanmaku(d_2 item);

    void setDanmakuPaused(boolean pause);

    void setDanmakuRunning(boolean running);

    void syncDanmakuWithPlay(boolean play);

    void seekDanmaku();

    void onDanmakuSent(d_2 item);

    void updateDanmakuCount(ChapterBean chapterId, int danmakuCount);

    boolean isDanmakuShowing();

    void showDanmakuView();

    int getDanmakuSize();

    void releaseDanmaku();

    void keepScreenOn(boolean isKeep);

    void updateBookInfo();

    void updateSubscribeState();

    /**
     * state is null when the chapter has no download task, and chapter itself may be null.
     */
    void updateDownloadState(DownloadState state, ChapterBean chapter);

    void updatePlayButton();

    void updateProgress();

    void setPlaying(boolean isPlay);

    void showAd(String subTitle, String imageUrl, JSONObject clicks, JSONObject monitorUrl);

    void updateTime(long dt);

    void onSeekProgress(int percent);

    void refreshMoreDialog();

    void updateDownloadService(boolean isDownloadService);

    void updatePlayMode(int mode);

    void updateSpeed();
}
