/*
 * Runs the programme list's playing and downloading. The view supplies the chapters it holds
 * through getListAllData, and the presenter stamps each page of them with the album's id and name,
 * starts playback through the user's play control and keeps the play-all button in step;
 * loadFirstPage must come first, since the button is left alone until the album is known. While
 * registered, every play, pause, resume or stop event redraws the button and the rows. After a
 * chapter starts, the album's recent play is read back from RecentHelper, and it decides between
 * continuing and playing all.
 */
package cn.zenrevik.tingshu.ui.album.program;

import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.ui.album.download.AlbumDownloadTabFragment;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.tingshu.album.data.model.ProgramGroupModel;
import app.core.tingshu.recent.RecentHelper;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The programme list's logic: the chapters it plays through the play control (which keeps the
 * album's recent play in the history), the play-all button's state as the play goes, the chapter groups of the
 * chooser and the downloads.
 */
public class ProgramPresenter {
    private ProgramContract.View mView;
    private AlbumInfo2 mInfo;
    /**
     * The album's last play, or null; it picks continue over play-all for the button and for
     * autoPlay.
     */
    private RecentBean mRecent;

    private final PlayControlObserver mPlayObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play() {
            refreshPlayState();
        }

        @Override
        public void IPlayControlObserver_Pause() {
            refreshPlayState();
        }

        @Override
        public void IPlayControlObserver_Continue() {
            refreshPlayState();
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean end) {
            refreshPlayState();
        }
    };

    public void attachView(ProgramContract.View view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void register() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, mPlayObserver);
    }

    public void unRegister() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, mPlayObserver);
    }

    public void loadFirstPage(AlbumInfo2 info, RecentBean recent) {
        mInfo = info;
        mRecent = recent;
        refreshPlayState();
    }

    /** A page with no chapter list can't be shown. */
    public void handleData(List<ChapterBean> chapters, ProgramContract.Callback callback) {
        if (chapters == null) {
            callback.onFailure();
            return;
        }
        for (ChapterBean chapter : chapters) {
            // The album id is narrowed to int to fit mBookId.
            chapter.mBookId = (int) mInfo.getId();
            chapter.mBookName = mInfo.getName();
        }
        callback.onSuccess();
    }

    public void autoPlay(PsrcInfo psrcInfo) {
        // With a recent play the album goes on from it; otherwise the whole list plays from the
        // top.
        onPlayAll(mRecent != null ? ProgramFragment.PLAY_STATE_CONTINUE : ProgramFragment.PLAY_STATE_PLAY_ALL,
                mView.getListAllData(), psrcInfo);
    }

    public void onPlayAll(int state, List<ChapterBean> chapters, PsrcInfo psrcInfo) {
        PlayControl playControl = UserManager.getPlayControl();
        // The state is the button's current one, so each press moves it on: a playing album
        // pauses, a paused one resumes, a recent one continues, and play-all starts the given
        // chapters at the first.
        switch (state) {
            case ProgramFragment.PLAY_STATE_PLAYING:
                playControl.pause("");
                break;
            case ProgramFragment.PLAY_STATE_PAUSE:
                playControl.continuePlay();
                break;
            case ProgramFragment.PLAY_STATE_CONTINUE:
                onContinuePlay(psrcInfo);
                break;
            default:
                playChapters(mInfo.toSubscribeInfo(), chapters, psrcInfo, 0, 0);
                break;
        }
    }

    /** Plays the album's recent chapter from where it was left, when the list holds it. */
    public void onContinuePlay(PsrcInfo psrcInfo) {
        List<ChapterBean> chapters = mView.getListAllData();
        if (mRecent == null || chapters == null) {
            return;
        }
        for (int i = 0; i < chapters.size(); i++) {
            // Chapters are matched by mRid; if the recent one isn't among the loaded chapters,
            // play starts at the first chapter from its beginning.
            if (chapters.get(i).mRid == mRecent.mRid) {
                playChapters(mInfo.toSubscribeInfo(), chapters, psrcInfo, i, mRecent.mPosition);
                return;
            }
        }
        playChapters(mInfo.toSubscribeInfo(), chapters, psrcInfo, 0, 0);
    }

    public void playChapters(BookBean book, List<ChapterBean> chapters, PsrcInfo psrcInfo, int position, int continuePos) {
        // No list, or an index outside it, starts nothing.
        if (chapters == null || position < 0 || position >= chapters.size()) {
            return;
        }
        ChapterBean chapter = chapters.get(position);
        // The recent play is read again only when the play control accepted the chapter.
        if (UserManager.getPlayControl().play(book, chapter, continuePos)) {
            mRecent = RecentHelper.getInstance().getRecent(book.mBookId);
        }
    }

    /** The chapters that an unlock let through, from the start index. */
    public void playChapters(List<ChapterBean> chapters, int startIndex, PsrcInfo psrcInfo, int payType, int playMode) {
        playChapters(mInfo.toSubscribeInfo(), chapters, psrcInfo, startIndex, 0);
    }

    public void onBatch(PsrcInfo psrcInfo) {
        // Opens the album's download tabs through AccountLoginLauncher with the same source info.
        AccountLoginLauncher.open(AlbumDownloadTabFragment.newInstance(mInfo, psrcInfo));
    }

    public void download(ChapterBean chapter, PsrcInfo psrcInfo) {
        // The chapter is queued alone, then the rows are redrawn.
        UserManager.getDownloadMgr().addTasks(mInfo.toSubscribeInfo(), Collections.singletonList(chapter));
        if (mView != null) {
            mView.notifyAdapter();
        }
    }

    /**
     * The album's chapters in groups of a page ({@link ProgramFragment#PAGE_SIZE}), numbered in
     * the list's order; the group of the given row is checked.
     */
    public List<ProgramGroupModel> getGroups(int total, int step, boolean asc) {
        List<ProgramGroupModel> groups = new ArrayList<>();
        int size = ProgramFragment.PAGE_SIZE;
        int row = asc ? step : total - step;
        // Example, if the page size were 50, with total 120 and asc false: the titles are 120-71,
        // 70-21 and 20-1; with step 30 the row is 90, and 90 / 50 = 1 checks the second group.
        for (int i = 0; i * size < total; i++) {
            int first = i * size + 1;
            int last = Math.min((i + 1) * size, total);
            ProgramGroupModel group = new ProgramGroupModel();
            group.setTitle(asc ? first + "-" + last : (total - first + 1) + "-" + (total - last + 1));
            group.setChecked(row / size == i);
            groups.add(group);
        }
        return groups;
    }

    /** The play-all button: pause while this album plays, go on after a pause or from the recent play. */
    private void refreshPlayState() {
        if (mView == null || !mView.isViewAttached() || mInfo == null) {
            return;
        }
        ChapterBean current = UserManager.getPlayControl().getCurrentChapter();
        // The button follows the play state only when the current chapter belongs to this album;
        // another album's play leaves it at continue or play all.
        if (current != null && current.mBookId == mInfo.getId()) {
            if (UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                mView.setPlayAllState("暂停播放", ProgramFragment.PLAY_STATE_PLAYING);
            } else {
                mView.setPlayAllState("继续播放", ProgramFragment.PLAY_STATE_PAUSE);
            }
        } else if (mRecent != null) {
            mView.setPlayAllState("继续播放", ProgramFragment.PLAY_STATE_CONTINUE);
        } else {
            mView.setPlayAllState("播放全部", ProgramFragment.PLAY_STATE_PLAY_ALL);
        }
        // The rows are redrawn too, on every state change.
        mView.notifyAdapter();
    }
}
