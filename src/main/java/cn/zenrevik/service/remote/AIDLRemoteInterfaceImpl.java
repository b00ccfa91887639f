package cn.zenrevik.service.remote;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.service.remote.kwplayer.PlayManager;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

import app.core.message.thread.HandlerFactory;

/**
 * The player service's binder: what changes the play runs on the play thread, in order; the
 * reads answer at once from {@link PlayManager}.
 */
public class AIDLRemoteInterfaceImpl extends AIDLRemoteInterface.Stub {
    private final HandlerFactory playThreadHandler;

    public AIDLRemoteInterfaceImpl(HandlerFactory playThreadHandler) {
        this.playThreadHandler = playThreadHandler;
    }

    private void onPlayThread(Runnable task) {
        playThreadHandler.getHandler().post(task);
    }

    @Override
    public void setDelegate(AIDLPlayDelegate delegate) {
        PlayManager.getInstance().setDelegate(delegate);
    }

    /** A play that went on while the app was away is told to the app that comes back. */
    @Override
    public void onConnect() {
        if (PlayManager.getInstance().getStatus() == PlayProxy.Status.PLAYING) {
            onPlayThread(() -> {
                try {
                    PlayManager.getInstance().getDelegate().PlayDelegate_RealStart();
                } catch (Exception ignored) {
                }
            });
        }
    }

    @Override
    public void play(Music music, boolean isRadio, int continuePos, boolean isPlayChildTeachList) {
        PlayManager.getInstance().play(music, isRadio, continuePos, isPlayChildTeachList);
    }

    @Override
    public void playBook(BookBean book, ChapterBean chapter, int continuePos) {
        PlayManager.getInstance().playBook(book, chapter, continuePos);
    }

    @Override
    public void pause() {
        onPlayThread(() -> PlayManager.getInstance().pause());
    }

    @Override
    public void resume() {
        onPlayThread(() -> PlayManager.getInstance().resume());
    }

    @Override
    public void stop() {
        onPlayThread(() -> PlayManager.getInstance().stop());
    }

    @Override
    public void cancel() {
        onPlayThread(() -> PlayManager.getInstance().cancel());
    }

    @Override
    public void seek(int pos) {
        onPlayThread(() -> PlayManager.getInstance().seek(pos));
    }

    @Override
    public int getStatus() {
        return PlayManager.getInstance().getStatus().ordinal();
    }

    @Override
    public int getCurrentPos() {
        return PlayManager.getInstance().getCurrentPos();
    }

    @Override
    public int getDuration() {
        return PlayManager.getInstance().getDuration();
    }

    @Override
    public int getBufferPos() {
        return PlayManager.getInstance().getBufferPos();
    }

    @Override
    public int getPreparingPercent() {
        return PlayManager.getInstance().getPreparingPercent();
    }

    @Override
    public int getMaxVolume() {
        return PlayManager.getInstance().getMaxVolume();
    }

    @Override
    public int getVolume() {
        return PlayManager.getInstance().getVolume();
    }

    @Override
    public void setVolume(int volume) {
        PlayManager.getInstance().setVolume(volume);
    }

    @Override
    public void updateVolume() {
        PlayManager.getInstance().updateVolume();
    }

    @Override
    public boolean isMute() {
        return PlayManager.getInstance().isMute();
    }

    @Override
    public void setMute(boolean mute) {
        PlayManager.getInstance().setMute(mute);
    }

    @Override
    public float getSpeed() {
        return PlayManager.getInstance().getSpeed();
    }

    @Override
    public void setSpeed(float speed) {
        PlayManager.getInstance().setSpeed(speed);
    }

    /**
     * The player reads a song's file or address as it plays; it keeps no download beside it and
     * fetches nothing ahead, so these have nothing to do.
     */
    @Override
    public void addToDownloadTask(long wid, String url, int continuePos) {
    }

    @Override
    public void prefetch(Music music) {
    }

    @Override
    public void canclePrefetch() {
    }

    @Override
    public void tingshuPrefetch(BookBean book, ChapterBean chapter) {
    }

    @Override
    public void cancleTingshuPrefetch() {
    }

    @Override
    public PlayLogInfo getPlayLogInfo() {
        return PlayManager.getInstance().getPlayLogInfo();
    }

    /** The player takes no audio focus, so nothing ever resumes a pause by itself. */
    @Override
    public void setNoRecoverPause() {
    }

    /** The player draws no spectrum. */
    @Override
    public void setSpectrumEnable(boolean enable) {
    }
}
