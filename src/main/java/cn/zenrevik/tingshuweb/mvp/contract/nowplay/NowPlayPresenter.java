package cn.zenrevik.tingshuweb.mvp.contract.nowplay;

import android.widget.SeekBar;

import cn.zenrevik.mod.barrage.chat.ChatDanmaku;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

/** What the play page's controls ask of its presenter. */
public interface NowPlayPresenter extends BasePresenter {
    void share();

    void openBookDetail();

    void playOrPause();

    void playPrevious();

    void playNext();

    /** Jumps ms forward or back in the chapter. */
    void seekBy(boolean forward, int ms);

    void onAdClick();

    void toggleSubscribe();

    void openSkipSetting();

    void openTiming();

    void openChapterList();

    void loadDanmaku(boolean retry);

    void closeDanmaku();

    void onDanmakuReplyClick(ChatDanmaku triggerDanmaku, ChatDanmaku clickDanmaku);

    void onDanmakuClick(ChatDanmaku danmaku);

    /** Brings every part of the page to the play's state. */
    void refreshState();

    void download();

    void switchPlayMode();

    SeekBar.OnSeekBarChangeListener getVolumeSeekBarListener();

    SeekBar.OnSeekBarChangeListener getProgressSeekBarListener();

    void release();
}
