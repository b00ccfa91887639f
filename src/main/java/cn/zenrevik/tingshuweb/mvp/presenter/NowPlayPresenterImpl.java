package cn.zenrevik.tingshuweb.mvp.presenter;

import android.app.AlertDialog;
import android.widget.SeekBar;

import java.util.Collections;

import app.core.mod.manager.UserManager;
import cn.zenrevik.mod.barrage.chat.ChatDanmaku;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshuweb.control.TimingControl;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

/** The play page's commands, each over the play control of {@link UserManager#getPlayControl()}. */
public class NowPlayPresenterImpl extends NowPlayPresenterBase {
    private static final PsrcInfo PSRC = PsrcUtils.create("播放页", -1);

    private static PlayControl control() {
        return UserManager.getPlayControl();
    }

    @Override
    public void playOrPause() {
        if (control().getStatus() == PlayProxy.Status.PLAYING) {
            control().pause("nowplay");
        } else {
            control().continuePlay();
        }
    }

    @Override
    public void playPrevious() {
        control().playPrev();
    }

    @Override
    public void playNext() {
        control().playNext();
    }

    /** The jump stops at the chapter's start and end. */
    @Override
    public void seekBy(boolean forward, int ms) {
        int pos = control().getCurrentPos() + (forward ? ms : -ms);
        control().seek(Math.max(0, Math.min(pos, control().getDuration())));
        if (view != null) {
            view.updateProgress();
            view.seekDanmaku();
        }
    }

    /** The album page of the book that plays. */
    @Override
    public void openBookDetail() {
        openAlbumOf(model.getBook());
    }

    /** The album page of book (none for none); the other play page's too. */
    public static void openAlbumOf(BookBean book) {
        if (book == null) {
            return;
        }
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(book.mBookId);
        album.setName(book.mTitle);
        album.setCoverUrl(book.mImgUrl);
        AccountLoginLauncher.openAlbum(album, PSRC);
    }

    /** The chapters are the album page's programme tab. */
    @Override
    public void openChapterList() {
        openBookDetail();
    }

    /** No ad comes to this page: its ad row shows the book, which opens its album. */
    @Override
    public void onAdClick() {
        openBookDetail();
    }

    /** The build has no share of a chapter; the page's share buttons do nothing. */
    @Override
    public void share() {
    }

    /** The build has no setting to skip a chapter's head and tail. */
    @Override
    public void openSkipSetting() {
    }

    @Override
    public void toggleSubscribe() {
        BookBean book = model.getBook();
        if (book == null) {
            return;
        }
        toggleSubscriptionOf(book);
        if (view != null) {
            view.updateSubscribeState();
        }
    }

    /** Subscribes the book, or cancels its subscription; the other play page's too. */
    public static void toggleSubscriptionOf(BookBean book) {
        if (SubscribeManager.getInstance().isSubscribed(book.mBookId)) {
            SubscribeManager.getInstance().unsubscribe(book.mBookId, PSRC);
        } else {
            SubscribeManager.getInstance().subscribe(book, PSRC);
        }
    }

    /** A choice of sleep timer: none, 15, 30 or 60 minutes, or the end of this chapter. */
    @Override
    public void openTiming() {
        showTimingChoice();
    }

    /** The sleep timer's choice over the main screen; the other play page's too. */
    public static void showTimingChoice() {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"不开启", "15分钟", "30分钟", "60分钟", "播完当前集"}, (dialog, which) -> {
                    if (which == 0) {
                        TimingControl.getInstance().cancel();
                    } else if (which == 4) {
                        TimingControl.getInstance().startChapters(1);
                    } else {
                        TimingControl.getInstance().startTime(which == 3 ? 60 : which * 15);
                    }
                })
                .show();
    }

    /** No file names a danmaku server: the danmaku layer shows none. */
    @Override
    public void loadDanmaku(boolean retry) {
        if (view != null) {
            view.showDanmakuEmpty();
        }
    }

    @Override
    public void closeDanmaku() {
    }

    @Override
    public void onDanmakuReplyClick(ChatDanmaku triggerDanmaku, ChatDanmaku clickDanmaku) {
    }

    @Override
    public void onDanmakuClick(ChatDanmaku danmaku) {
    }

    @Override
    public void download() {
        BookBean book = model.getBook();
        ChapterBean chapter = model.getChapter();
        if (book != null && chapter != null) {
            UserManager.getDownloadMgr().addTasks(book, Collections.singletonList(chapter));
            refreshState();
        }
    }

    /** Single, order, loop, random, then single again. */
    @Override
    public void switchPlayMode() {
        int mode = (control().getPlayMode() + 1) % 4;
        control().setPlayMode(mode);
        if (view != null) {
            view.updatePlayMode(mode);
        }
    }

    /** The bar's share of its range is the player's share of its most. */
    @Override
    public SeekBar.OnSeekBarChangeListener getVolumeSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PlayProxy proxy = ServiceMgr.getPlayProxy();
                if (fromUser && proxy != null && seekBar.getMax() > 0) {
                    proxy.setVolume(progress * proxy.getMaxVolume() / seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    /** The bar is in thousandths of the chapter: dragging shows the time, letting go seeks there. */
    @Override
    public SeekBar.OnSeekBarChangeListener getProgressSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && view != null) {
                    view.onSeekProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                control().seek((int) ((long) seekBar.getProgress() * control().getDuration() / 1000));
                if (view != null) {
                    view.seekDanmaku();
                }
            }
        };
    }
}
