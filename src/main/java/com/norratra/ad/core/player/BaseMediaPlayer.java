/*
 * Wraps a video player behind one interface: playback control, position and size queries, the
 * output surface and event listeners. VideoView drives it in a fixed order: it sets the listeners,
 * then calls setDataSource and prepareAsync, and only after onPrepared does it seek to a saved
 * position and start.
 */
package com.norratra.ad.core.player;

import android.view.Surface;
import java.io.IOException;

/**
 * The player the SDK's video views play through: the system player ({@link TMEMediaPlayer}) or a
 * host's player (TMEAds' media play service).
 */
public interface BaseMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(BaseMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(BaseMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(BaseMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    int getCurrentPosition();

    int getDuration();

    int getVideoHeight();

    int getVideoWidth();

    void setMute(boolean mute);

    boolean isPlaying();

    void pause();

    void prepareAsync();

    /**
     * VideoView never reuses a released player; it creates a new one for the same source.
     */
    void release();

    void reset();

    /**
     * VideoView catches this IOException and hands it to its reinit listener as an IO error.
     */
    void setDataSource(String path) throws IOException;

    void start();

    void seekTo(int msec);

    void seekToWithMode(long msec, int seekMode);

    void setVolume(float leftVolume, float rightVolume);

    void setSurface(Surface surface);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
