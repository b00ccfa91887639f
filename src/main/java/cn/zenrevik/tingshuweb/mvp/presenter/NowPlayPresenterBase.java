/*
 * Keeps the play page in step with the play control. attach stores the model and view, registers
 * the play observer, sets up timing and starts a one-second progress tick. release, which detach
 * also reaches, undoes all of that and drops the view; every callback checks the view first, so
 * events after release change nothing. The model from createModel holds no state of its own.
 * Chapter ends reported by the play control also feed the sleep timer's chapter count.
 */
package cn.zenrevik.tingshuweb.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshuweb.control.TimingControl;
import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayContract;
import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayPresenter;
import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayView;

/**
 * The play page's presenter, the part that follows the play: its model is what the play control
 * plays; while attached the page is told each step of the play control and the progress each
 * second; {@link #refreshState()} brings the whole page to the play's state.
 */
public abstract class NowPlayPresenterBase implements NowPlayPresenter {
    protected NowPlayView model;
    protected NowPlayContract view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself each second while a view is attached; once view is null it stops, and release
     * also removes any pending post.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.updateProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final PlayControlObserver playObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play() {
            if (view != null) {
                view.updateBookInfo();
                view.updatePlayButton();
                view.setPlaying(false);
            }
        }

        @Override
        public void IPlayControlObserver_RealPlay() {
            onPlayStateChanged(true);
        }

        @Override
        public void IPlayControlObserver_Continue() {
            onPlayStateChanged(true);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            onPlayStateChanged(false);
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean end) {
            // Only a stop flagged as an end counts a chapter for TimingControl, which pauses the
            // play when its count reaches zero.
            if (end) {
                TimingControl.getInstance().onChapterEnd();
            }
            onPlayStateChanged(false);
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error) {
            onPlayStateChanged(false);
        }
    };

    /**
     * Shared by real play, continue, pause, stop and failure; playing decides whether the screen
     * stays on and whether the danmaku run with the play.
     */
    private void onPlayStateChanged(boolean playing) {
        if (view == null) {
            return;
        }
        view.setPlaying(true);
        view.updatePlayButton();
        view.updateProgress();
        view.keepScreenOn(playing);
        view.syncDanmakuWithPlay(playing);
    }

    @Override
    public BaseModel createModel() {
        // Asks the play control on each call, so the page sees what is playing now rather than
        // what played at attach.
        return new NowPlayView() {
            @Override
            public BookBean getBook() {
                return UserManager.getPlayControl().getCurrentBook();
            }

            @Override
            public ChapterBean getChapter() {
                return UserManager.getPlayControl().getCurrentChapter();
            }
        };
    }

    @Override
    public void attach(BaseModel model, MvpView view) {
        this.model = (NowPlayView) model;
        this.view = (NowPlayContract) view;
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, playObserver);
        this.view.initTiming();
        // Posted, so the first progress update runs from the main looper's queue rather than
        // inside attach, then once a second after that.
        handler.post(progressTick);
    }

    @Override
    public void detach() {
        release();
    }

    @Override
    public void release() {
        // A second call only repeats the detach and the removal; the view calls are skipped
        // because view is already null.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, playObserver);
        handler.removeCallbacks(progressTick);
        if (view != null) {
            view.removeTiming();
            view.releaseDanmaku();
        }
        view = null;
    }

    @Override
    public void onResume() {
        // Each resume redraws the whole page from the play control's current state.
        refreshState();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void refreshState() {
        if (view == null) {
            return;
        }
        ChapterBean chapter = model.getChapter();
        view.updateBookInfo();
        view.setPlaying(true);
        view.updatePlayButton();
        view.updateProgress();
        view.updateSpeed();
        view.updateSubscribeState();
        view.updatePlayMode(UserManager.getPlayControl().getPlayMode());
        // The screen stays on only while the status is PLAYING.
        view.keepScreenOn(UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING);
        // With no chapter or no download task, the view is given a null state.
        ChapterBean task = chapter == null ? null : UserManager.getDownloadMgr().getDownloadTask(chapter.mRid2);
        view.updateDownloadState(task == null ? null : task.downloadState, chapter);
    }
}
