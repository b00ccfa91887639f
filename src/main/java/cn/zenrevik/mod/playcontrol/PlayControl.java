package cn.zenrevik.mod.playcontrol;

import java.util.Random;

import cn.zenrevik.base.bean.IContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

/**
 * The app's play control: what plays (a song of a list, or a book's chapter), in which order, and
 * the commands, which go to the player service through {@link ServiceMgr#getPlayProxy()}. What
 * the service reports comes back as a {@link PlayDelegate} and is told to the
 * {@link IPlayControlObserver}s; at the end of a song the next one by the play mode starts.
 */
public class PlayControl implements PlayDelegate {
    public static final int MODE_SINGLE_CIRCLE = 0;
    public static final int MODE_ORDER = 1;
    public static final int MODE_ALL_CIRCLE = 2;
    public static final int MODE_RANDOM = 3;

    private final Random random = new Random();
    private MusicList nowPlayingList;
    private int nowPlayingIndex = -1;
    private BookBean currentBook;
    private ChapterBean currentChapter;
    private PlayContent contentType = PlayContent.MUSIC;
    private int playMode = MODE_ALL_CIRCLE;

    private PlayProxy proxy() {
        PlayProxy proxy = ServiceMgr.getPlayProxy();
        proxy.setDelegate(this);
        return proxy;
    }

    public PlayProxy.Status getStatus() {
        return proxy().getStatus();
    }

    /** Plays the song at the index of the list (the list is now the play list). */
    public boolean play(MusicList list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return false;
        }
        nowPlayingList = list;
        nowPlayingIndex = index;
        contentType = PlayContent.MUSIC;
        return playCurrent(0);
    }

    /** Plays the chapter of the book from the position (ms); the book goes on top of the listening history. */
    public boolean play(BookBean book, ChapterBean chapter, int continuePos) {
        currentBook = book;
        currentChapter = chapter;
        contentType = PlayContent.TINGSHU;
        LocalListManager.getInstance().save(book, chapter, continuePos);
        return playCurrent(continuePos);
    }

    private boolean playCurrent(int continuePos) {
        PlayProxy.ErrorCode code;
        if (contentType == PlayContent.TINGSHU) {
            if (currentChapter == null) {
                return false;
            }
            code = proxy().play(currentBook, currentChapter, continuePos);
        } else {
            Music music = getNowPlayingMusic();
            if (music == null) {
                return false;
            }
            code = proxy().play(music, false, continuePos, false);
        }
        if (code != PlayProxy.ErrorCode.SUCCESS) {
            return false;
        }
        notifyObservers(IPlayControlObserver::IPlayControlObserver_Play);
        return true;
    }

    /** Goes on after a pause; a play that stopped (or never began) starts again from the top. */
    public boolean continuePlay() {
        if (getStatus() == PlayProxy.Status.PAUSE) {
            return proxy().resume();
        }
        return playCurrent(0);
    }

    public boolean pause(String reason) {
        return proxy().pause();
    }

    public boolean stop() {
        return proxy().stop();
    }

    public boolean seek(int pos) {
        return proxy().seek(pos);
    }

    public boolean playNext() {
        return step(1);
    }

    public boolean playPrev() {
        return step(-1);
    }

    /** The song before or after the current one, by the play mode, wrapping round the list. */
    private boolean step(int delta) {
        if (contentType != PlayContent.MUSIC || nowPlayingList == null || nowPlayingList.isEmpty()) {
            return false;
        }
        int size = nowPlayingList.size();
        if (playMode == MODE_RANDOM) {
            nowPlayingIndex = random.nextInt(size);
        } else {
            nowPlayingIndex = ((nowPlayingIndex + delta) % size + size) % size;
        }
        return playCurrent(0);
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public Music getNowPlayingMusic() {
        if (contentType != PlayContent.MUSIC || nowPlayingList == null
                || nowPlayingIndex < 0 || nowPlayingIndex >= nowPlayingList.size()) {
            return null;
        }
        return nowPlayingList.getSong(nowPlayingIndex);
    }

    public MusicList getNowPlayingList() {
        return nowPlayingList;
    }

    public BookBean getCurrentBook() {
        return contentType == PlayContent.TINGSHU ? currentBook : null;
    }

    public ChapterBean getCurrentChapter() {
        return contentType == PlayContent.TINGSHU ? currentChapter : null;
    }

    /** The song or the chapter that plays, with its name and description. */
    public IContent getCurrentContent() {
        return contentType == PlayContent.TINGSHU ? currentChapter : getNowPlayingMusic();
    }

    /**
     * The lock screen covers the app (and uncovers it on resume); the play goes on under it, so
     * nothing of it changes.
     */
    public void pauseForLockScreen() {
    }

    public void resumeFromLockScreen() {
    }

    public PlayContent getContentType() {
        return contentType;
    }

    public int getDuration() {
        return proxy().getDuration();
    }

    public int getCurrentPos() {
        return proxy().getCurrentPos();
    }

    public int getBufferedPos() {
        return proxy().getBufferPos();
    }

    public float getSpeed() {
        return proxy().getSpeed();
    }

    public void setSpeed(float speed) {
        proxy().setSpeed(speed);
    }

    @Override
    public void PlayDelegate_RealStart() {
        notifyObservers(IPlayControlObserver::IPlayControlObserver_RealPlay);
    }

    @Override
    public void PlayDelegate_Pause() {
        notifyObservers(IPlayControlObserver::IPlayControlObserver_Pause);
    }

    @Override
    public void PlayDelegate_Continue() {
        notifyObservers(IPlayControlObserver::IPlayControlObserver_Continue);
    }

    /** At the end of a song the next one plays: the same one again, or none after the last in order. */
    @Override
    public void PlayDelegate_Stop(boolean end) {
        notifyObservers(ob -> ob.IPlayControlObserver_PlayStop(end));
        if (!end || contentType != PlayContent.MUSIC) {
            return;
        }
        if (playMode == MODE_SINGLE_CIRCLE) {
            playCurrent(0);
        } else if (playMode != MODE_ORDER || nowPlayingIndex < nowPlayingList.size() - 1) {
            playNext();
        }
    }

    @Override
    public void PlayDelegate_Failed(ErrorCode error) {
        notifyObservers(ob -> ob.IPlayControlObserver_PlayFailed(error));
    }

    /** The service came back: what played goes on from the top. */
    @Override
    public void PlayDelegate_OnRestart() {
        playCurrent(0);
    }

    private interface Event {
        void send(IPlayControlObserver ob);
    }

    private static void notifyObservers(final Event event) {
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_PLAYCONTROL,
                new ObserverManager.ObserverCallback<IPlayControlObserver>() {
                    @Override
                    public void call() {
                        event.send(ob);
                    }
                });
    }
}
