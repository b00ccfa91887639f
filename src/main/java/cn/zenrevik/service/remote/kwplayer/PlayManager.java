/*
 * Plays one song or book chapter at a time with the platform MediaPlayer and reports each state
 * change to the delegate. play and playBook choose a local file or a play address and post start
 * to the play thread, or run it at once if init has not given a thread. start releases any earlier
 * player, records the play log info and prepares asynchronously in BUFFERING. onPrepared seeks to
 * the saved position, applies mute and speed and starts, moving to PLAYING. Most methods are
 * synchronized on the singleton, and each player callback compares its MediaPlayer with the
 * current one, so callbacks from a released player are dropped.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

import app.core.base.log.Logger;
import app.core.message.thread.HandlerFactory;

/**
 * The player service's player: one platform {@link MediaPlayer} at a time, on the play thread.
 * A song plays its local file when it has one, else its play address; a chapter likewise. The
 * state is a {@link PlayProxy.Status}; each change is told to the app's {@link AIDLPlayDelegate}.
 */
public final class PlayManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "PlayManager";
    /**
     * Created eagerly, so getInstance returns the same object to every caller.
     */
    private static final PlayManager instance = new PlayManager();

    /**
     * Null until init; onPlayThread then runs tasks on the calling thread.
     */
    private HandlerFactory threadHandler;
    private AIDLPlayDelegate delegate;
    private MediaPlayer player;
    /**
     * Volatile because getStatus reads it without the lock. It stays INIT until a play starts,
     * since cancel keeps INIT.
     */
    private volatile PlayProxy.Status status = PlayProxy.Status.INIT;
    private volatile int playContentType = PlayDelegate.PlayContent.MUSIC.ordinal();
    private volatile boolean playChildTeachList;
    /**
     * One object reused for every play, its fields overwritten in start, so a holder of
     * getPlayLogInfo sees the current play, not a snapshot.
     */
    private final PlayLogInfo playLogInfo = new PlayLogInfo();
    /**
     * The position to seek to once the player is prepared; seek writes it while the player is
     * buffering.
     */
    private int startPos;
    /**
     * Buffering progress from 0 to 100, reset by start and set to 100 by onPrepared.
     */
    private int bufferPercent;
    private float speed = 1f;
    /**
     * Kept across players and put on each new one in onPrepared, since every MediaPlayer begins at
     * full volume.
     */
    private boolean mute;

    public static PlayManager getInstance() {
        return instance;
    }

    public void init(HandlerFactory threadHandler) {
        this.threadHandler = threadHandler;
    }

    public void setDelegate(AIDLPlayDelegate delegate) {
        this.delegate = delegate;
    }

    public AIDLPlayDelegate getDelegate() {
        return delegate;
    }

    public PlayProxy.Status getStatus() {
        return status;
    }

    public int getPlayContentType() {
        return playContentType;
    }

    public boolean isPlayChildTeachList() {
        return playChildTeachList;
    }

    public PlayLogInfo getPlayLogInfo() {
        return playLogInfo;
    }

    /** The player is made on the play thread, so that its callbacks come there too. */
    public void play(Music music, boolean isRadio, int continuePos, boolean isPlayChildTeachList) {
        // Set on the caller's thread at once, before the posted start has run.
        playChildTeachList = isPlayChildTeachList;
        // A local file that exists wins over the address. If there is neither file nor address,
        // path is empty and start reports NOFILE.
        String path = PathUtils2.isFileExist(music.filePath) ? music.filePath : music.playUrl;
        onPlayThread(() -> start(PlayDelegate.PlayContent.MUSIC, path, music.rid, music.bitrate, continuePos));
    }

    public void playBook(BookBean book, ChapterBean chapter, int continuePos) {
        playChildTeachList = false;
        String path = PathUtils2.isFileExist(chapter.mFilePath) ? chapter.mFilePath : chapter.mPlayUrl;
        onPlayThread(() -> start(PlayDelegate.PlayContent.TINGSHU, path, chapter.mRid, chapter.mBitrateValue, continuePos));
    }

    private void onPlayThread(Runnable task) {
        if (threadHandler != null) {
            // Posted tasks run in order, so after two quick plays the later one runs last and
            // releases the player of the earlier.
            threadHandler.getHandler().post(task);
        } else {
            task.run();
        }
    }

    private synchronized void start(PlayDelegate.PlayContent content, String path, long rid, int bitrate, int continuePos) {
        // The old player is released first, which nulls player, so its late callbacks fail the
        // identity check.
        release();
        playContentType = content.ordinal();
        // The log info is filled even for an empty path, so a failed item can still be identified.
        playLogInfo.rid = rid;
        playLogInfo.url = path;
        playLogInfo.bitrate = bitrate;
        // A null or empty path stops here with no player made, and player stays null.
        if (TextUtils.isEmpty(path)) {
            status = PlayProxy.Status.STOP;
            failed(PlayDelegate.ErrorCode.NOFILE);
            return;
        }
        startPos = continuePos;
        bufferPercent = 0;
        player = new MediaPlayer();
        // Listeners are set before setDataSource, so a failure during preparing reaches onError.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(path);
            // BUFFERING is set before prepareAsync, so seek and the position getters treat the
            // player as not ready until onPrepared.
            status = PlayProxy.Status.BUFFERING;
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, e);
            release();
            status = PlayProxy.Status.STOP;
            failed(PlayDelegate.ErrorCode.PLAYERERROR);
        }
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        // Once prepared, the buffer counts as full, so getBufferPos gives the whole duration until
        // a buffering update lowers it.
        bufferPercent = 100;
        // A position of 0 or less plays from the start; for example, 30000 seeks 30 seconds in
        // before starting.
        if (startPos > 0) {
            mp.seekTo(startPos);
        }
        // Mute is applied before start, so a muted play never sounds at full volume.
        applyMute();
        // PLAYING must be set before applySpeed, which only acts in PLAYING; in the other order
        // the speed would be skipped.
        status = PlayProxy.Status.PLAYING;
        applySpeed();
        mp.start();
        // A failed call to the app is only logged, so an unreachable app does not stop the play.
        try {
            if (delegate != null) {
                delegate.PlayDelegate_RealStart();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        // A natural end: the player is freed and the app hears a stop with end true.
        release();
        status = PlayProxy.Status.STOP;
        stopped(true);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != player) {
            // A stale player's error counts as handled, and returning true keeps the platform from
            // also sending onCompletion.
            return true;
        }
        release();
        status = PlayProxy.Status.STOP;
        failed(PlayDelegate.ErrorCode.PLAYERERROR);
        // Returning true here likewise means the app hears only the failure, not a completion
        // after it.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    public synchronized void pause() {
        // Only a playing player pauses; during BUFFERING the call is ignored and the play still
        // starts when prepared.
        if (status != PlayProxy.Status.PLAYING) {
            return;
        }
        player.pause();
        status = PlayProxy.Status.PAUSE;
        try {
            if (delegate != null) {
                delegate.PlayDelegate_Pause();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public synchronized void resume() {
        if (status != PlayProxy.Status.PAUSE) {
            return;
        }
        // Only a paused play resumes; the speed is applied again after PLAYING is set.
        player.start();
        status = PlayProxy.Status.PLAYING;
        applySpeed();
        try {
            if (delegate != null) {
                delegate.PlayDelegate_Continue();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Ends the play and tells the app; {@link #cancel()} ends it quietly. */
    public synchronized void stop() {
        // With no player, after an end, a failure or before any play, nothing is sent, so the app
        // never hears a second stop.
        if (player == null) {
            return;
        }
        cancel();
        stopped(false);
    }

    public synchronized void cancel() {
        release();
        // INIT is kept, so a manager that never played still reports INIT.
        if (status != PlayProxy.Status.INIT) {
            status = PlayProxy.Status.STOP;
        }
    }

    public synchronized void seek(int pos) {
        // A ready player seeks now; while buffering, the position is saved for onPrepared.
        if (player != null && status != PlayProxy.Status.BUFFERING) {
            player.seekTo(pos);
        } else {
            startPos = pos;
        }
    }

    public synchronized int getCurrentPos() {
        // 0 while buffering or with no player, since the platform player has no position or
        // duration before it is prepared.
        return player == null || status == PlayProxy.Status.BUFFERING ? 0 : player.getCurrentPosition();
    }

    public synchronized int getDuration() {
        return player == null || status == PlayProxy.Status.BUFFERING ? 0 : player.getDuration();
    }

    public synchronized int getBufferPos() {
        // Multiplies before dividing, to keep precision in integers: a 200000 ms duration at 50
        // percent gives 100000.
        return getDuration() * bufferPercent / 100;
    }

    public int getPreparingPercent() {
        return bufferPercent;
    }

    public float getSpeed() {
        return speed;
    }

    public synchronized void setSpeed(float speed) {
        // The speed is always kept; if nothing is playing, it takes effect on the next onPrepared
        // or resume.
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // setPlaybackParams exists only from API 23; on older systems and on failure the speed is
        // stored but not applied.
        if (player != null && status == PlayProxy.Status.PLAYING && Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    private AudioManager audio() {
        // Uses the application's context, so the manager needs no Context of its own.
        return (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume() {
        return audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Flags 0 change the device's music stream volume without showing the system volume UI;
        // unlike mute, this affects every app using that stream.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public boolean isMute() {
        return mute;
    }

    public synchronized void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    /** Puts the mute back on the player (a new player starts loud). */
    public synchronized void updateVolume() {
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            // Mute sets the player's own volume on both channels to 0 and leaves the system volume
            // alone.
            float v = mute ? 0f : 1f;
            player.setVolume(v, v);
        }
    }

    private void release() {
        if (player != null) {
            // The field is cleared before release, so player is null even if release throws.
            MediaPlayer old = player;
            player = null;
            try {
                old.release();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    private void stopped(boolean end) {
        try {
            if (delegate != null) {
                delegate.PlayDelegate_Stop(end);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void failed(PlayDelegate.ErrorCode error) {
        try {
            if (delegate != null) {
                // Sends the ordinal, so the order of ErrorCode's constants is part of the contract
                // with the app.
                delegate.PlayDelegate_Failed(error.ordinal());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
