/*
 * Presenter of the play page, whose model reads the play control's current book and chapter.
 * attach wires three feeds to the page: play-control events, mini-game time updates and a
 * one-second progress tick on the main thread. detach undoes all three and nulls the view, and
 * every late callback checks for that null. loadData must run while attached, since it uses the
 * view and model directly. It fills the download button, then sends two independent requests, the
 * landmark list and up to RECOMMEND_SIZE similar albums. Button clicks go to the play control or
 * to NowPlayPresenterImpl.
 */
package core.common.ui.playpage.presenter;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.util.Collections;
import java.util.List;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.album.recommend.RecommendParser;
import cn.zenrevik.tingshu.ui.cmgame.DownloadContract;
import cn.zenrevik.tingshu.ui.cmgame.LandmarkParser;
import cn.zenrevik.tingshu.ui.cmgame.MiniGameManager;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;
import cn.zenrevik.tingshuweb.control.TimingControl;
import cn.zenrevik.tingshuweb.mvp.presenter.NowPlayPresenterImpl;
import core.common.ui.playpage.contract.PlayPageContract;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;
import tingshu.core.net.url.ImageUrlBuilder;

/**
 * The other version's play page presenter: its model is what the play control plays; while
 * attached the page hears each step of the play, the progress each second and the mini games'
 * play time; {@link #loadData()} fetches the game landmarks and the albums like the book.
 */
public class PlayPagePresenter implements PlayPageContract.Presenter {
    private static final int RECOMMEND_SIZE = 10;

    private PlayPageContract.Model model;
    private PlayPageContract.View2 view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 1000 ms only while a view is attached. It stops once detach removes it
     * or nulls the view.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.refreshSeekBarProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Play shows loading until one of the other events arrives. RealPlay and Continue count as
     * playing, which keeps the screen on; Pause, PlayStop and PlayFailed count as stopped.
     */
    private final PlayControlObserver playObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play() {
            if (view != null) {
                view.showLoading(true);
                view.refreshView();
                view.refreshPlayStateBtn();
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
            // Only a stop at the chapter's end reaches the timing control; a stop by the user does
            // not.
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

    private final DownloadContract.CmGameObserver gameObserver = new DownloadContract.CmGameObserver() {
        @Override
        public void onAdapterReady() {
            if (view != null) {
                view.refreshTask();
            }
        }

        @Override
        public void onTimeUpdate(int out) {
            if (view != null) {
                view.updateTime(out);
            }
        }
    };

    /**
     * Looked up on each call rather than kept, so it is always whatever control UserManager holds
     * now.
     */
    private static PlayControl control() {
        return UserManager.getPlayControl();
    }

    private void onPlayStateChanged(boolean playing) {
        if (view == null) {
            return;
        }
        view.showLoading(false);
        view.refreshPlayStateBtn();
        view.refreshSeekBarProgress();
        view.setKeepScreenOn(playing);
    }

    @Override
    public BaseModel createModel() {
        // Each getter asks the play control at call time, so the model follows chapter changes
        // without being rebuilt.
        return new PlayPageContract.Model() {
            @Override
            public BookBean getBook() {
                return control().getCurrentBook();
            }

            @Override
            public ChapterBean getChapter() {
                return control().getCurrentChapter();
            }
        };
    }

    @Override
    public void attach(BaseModel model, MvpView view) {
        // The casts throw ClassCastException unless the model is a PlayPageContract.Model and the
        // view a View2.
        this.model = (PlayPageContract.Model) model;
        this.view = (PlayPageContract.View2) view;
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, playObserver);
        MiniGameManager.getInstance().registerObserver(gameObserver);
        this.view.setTimingCallback();
        // Posted rather than run inline, so the first refresh comes on the main looper after
        // attach returns. It then repeats every second.
        handler.post(progressTick);
    }

    @Override
    public void detach() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, playObserver);
        MiniGameManager.getInstance().removeObserver(gameObserver);
        handler.removeCallbacks(progressTick);
        if (view != null) {
            view.removeTimingCallback();
        }
        // Nulling the view both ends the progress loop and makes pending HTTP and observer
        // callbacks do nothing.
        view = null;
    }

    @Override
    public void onResume() {
        if (view == null) {
            return;
        }
        view.refreshView();
        view.refreshPlayStateBtn();
        view.refreshLikeButton();
        view.setMultipleBtnText();
        // The screen stays on only in the PLAYING status. Loading, paused and stopped all let it
        // sleep.
        view.setKeepScreenOn(control().getStatus() == PlayProxy.Status.PLAYING);
    }

    @Override
    public void onPause() {
    }

    /** The landmarks of the mini games' play time and the albums like the book; the game SDK offers no games here. */
    @Override
    public void loadData() {
        // No null check here: calling this before attach or after detach throws.
        view.refreshView();
        view.setGameListInfo(null);
        refreshDownload();
        HttpRequestManager.execute(ImageUrlBuilder.getLandmarkInfoUrl(), new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                List<Landmark> landmarks = LandmarkParser.parse(response);
                // A landmark answer that parses to null leaves the task bar as it was.
                if (view != null && landmarks != null) {
                    view.setTaskView(landmarks);
                    view.updateTime(MiniGameManager.getInstance().getRemainingTime());
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
            }
        });
        // The landmark request is already sent, so a missing book only clears the recommendations.
        BookBean book = model.getBook();
        if (book == null) {
            view.setAlbumRecommend(null);
            return;
        }
        // Asks for page 0 with RECOMMEND_SIZE albums similar to the current book.
        HttpRequestManager.execute(UrlUtils.getSimilarAlbumUrl(book.mBookId, 0, RECOMMEND_SIZE), new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                List<AlbumInfo2> albums = null;
                try {
                    albums = RecommendParser.parse(response).getList();
                } catch (Exception e) {
                    // an answer that can't be read shows no albums
                }
                if (view != null) {
                    view.setAlbumRecommend(albums);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                if (view != null) {
                    view.setAlbumRecommend(null);
                }
            }
        });
    }

    private void refreshDownload() {
        ChapterBean chapter = model.getChapter();
        // A null chapter or one with no download task passes a null state, which the view takes as
        // not downloaded.
        ChapterBean task = chapter == null ? null : UserManager.getDownloadMgr().getDownloadTask(chapter.mRid2);
        view.refreshDownButton(task == null ? null : task.downloadState, chapter);
    }

    /** The bar is in thousandths of the chapter: dragging shows the time, letting go seeks there. */
    @Override
    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && view != null) {
                    view.setDurationWhenChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in thousandths. For example, 500 with a duration of 240000 seeks to
                // 120000 in the same unit. The long product avoids int overflow: 999 × 3000000
                // would exceed Integer.MAX_VALUE.
                control().seek((int) ((long) seekBar.getProgress() * control().getDuration() / 1000));
            }
        };
    }

    /** The build has no share of a chapter. */
    @Override
    public void onShareClicked() {
    }

    @Override
    public void onPreviousClicked() {
        control().playPrev();
    }

    @Override
    public void onNextClicked() {
        control().playNext();
    }

    @Override
    public void onTitleClicked() {
        NowPlayPresenterImpl.openAlbumOf(model.getBook());
    }

    @Override
    public void onArtistClicked() {
        NowPlayPresenterImpl.openAlbumOf(model.getBook());
    }

    @Override
    public void onSubscribeClicked() {
        BookBean book = model.getBook();
        if (book == null) {
            return;
        }
        NowPlayPresenterImpl.toggleSubscriptionOf(book);
        if (view != null) {
            view.refreshLikeButton();
        }
    }

    @Override
    public void onPlayClicked() {
        // Any status other than PLAYING, including stopped or failed, is answered with
        // continuePlay.
        if (control().getStatus() == PlayProxy.Status.PLAYING) {
            control().pause("playpage");
        } else {
            control().continuePlay();
        }
    }

    /** The chapters are the album page's programme tab. */
    @Override
    public void onListClicked() {
        NowPlayPresenterImpl.openAlbumOf(model.getBook());
    }

    /** The build has no setting to skip a chapter's head and tail. */
    @Override
    public void onSkipClicked() {
    }

    @Override
    public void onDownloadClicked() {
        BookBean book = model.getBook();
        ChapterBean chapter = model.getChapter();
        // Needs both a book and a chapter. Only the current chapter is queued, and the button is
        // redrawn at once from the download manager's task state.
        if (book != null && chapter != null && view != null) {
            UserManager.getDownloadMgr().addTasks(book, Collections.singletonList(chapter));
            refreshDownload();
        }
    }

    @Override
    public void onTimeClicked() {
        NowPlayPresenterImpl.showTimingChoice();
    }

    /** The sheet shows the chapter's download and the speed as they are now. */
    @Override
    public void onMoreClicked() {
        // Refreshes only the download state and the speed text. No request is made here.
        if (view != null) {
            refreshDownload();
            view.setMultipleBtnText();
        }
    }
}
