// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// player factory: the player it makes plays through Android's MediaPlayer (the url straight, as no
// download proxy runs) and reports its states by number.
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import java.io.IOException;

public class TPPlayerFactory {
    public static final int STATE_IDLE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_STARTED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_COMPLETE = 7;
    public static final int STATE_ERROR = 9;
    public static final int STATE_RELEASED = 10;

    public static ITPPlayer createTPPlayer(Context context) {
        return new SystemPlayer();
    }

    private static final class SystemPlayer implements ITPPlayer {
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        private ITPPlayerListener.IOnStateChangeListener stateListener;
        private int state = STATE_IDLE;

        private void setState(int newState) {
            int old = state;
            state = newState;
            if (stateListener != null && old != newState) {
                stateListener.onStateChange(old, newState);
            }
        }

        @Override
        public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
            // No download proxy runs, so no download progress (info 1006) comes.
        }

        @Override
        public void setOnPlayerStateChangeListener(ITPPlayerListener.IOnStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener) {
            mediaPlayer.setOnPreparedListener(mp -> {
                setState(STATE_PREPARED);
                if (listener != null) listener.onPrepared(this);
            });
        }

        @Override
        public void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener) {
            mediaPlayer.setOnCompletionListener(mp -> {
                setState(STATE_COMPLETE);
                if (listener != null) listener.onCompletion(this);
            });
        }

        @Override
        public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setState(STATE_ERROR);
                if (listener != null) listener.onError(this, what, extra, 0, 0);
                return true;
            });
        }

        @Override
        public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (listener != null) listener.onSeekComplete(this);
            });
        }

        @Override
        public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (listener != null) listener.onVideoSizeChanged(this, width, height);
            });
        }

        @Override
        public long getCurrentPositionMs() { return mediaPlayer.getCurrentPosition(); }

        @Override
        public long getDurationMs() { return mediaPlayer.getDuration(); }

        @Override
        public int getVideoWidth() { return mediaPlayer.getVideoWidth(); }

        @Override
        public int getVideoHeight() { return mediaPlayer.getVideoHeight(); }

        @Override
        public void setOutputMute(boolean mute) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }

        @Override
        public void setVideoInfo(TPVideoInfo info) {
            // Its download parameters are for the download proxy, which doesn't run here.
        }

        @Override
        public void setDataSource(String url) throws IOException {
            mediaPlayer.setDataSource(url);
            setState(STATE_INITIALIZED);
        }

        @Override
        public void setSurface(Surface surface) { mediaPlayer.setSurface(surface); }

        @Override
        public void prepareAsync() {
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        }

        @Override
        public void start() {
            mediaPlayer.start();
            setState(STATE_STARTED);
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }

        @Override
        public void seekTo(int positionMs) { mediaPlayer.seekTo(positionMs); }

        @Override
        public void seekTo(int positionMs, int mode) { mediaPlayer.seekTo(positionMs, mode); }

        @Override
        public void reset() {
            mediaPlayer.reset();
            setState(STATE_IDLE);
        }

        @Override
        public void release() {
            mediaPlayer.release();
            setState(STATE_RELEASED);
        }
    }
}
