/*
 * Defines the operations a player backend must supply: creating and releasing the player, feeding
 * it a data source and a TextureView, controlling playback, reporting position, duration and video
 * size, and registering callbacks. Listener setters return the builder, so registrations can be
 * chained before createPlayer is called. Optional settings such as logging, start position, buffer
 * size, tag, playback rate, user agent and reset have empty default bodies, so a subclass
 * overrides only what its backend supports.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;

import downloader.DownloaderListener;

import app.player.callback.BufferingListener;
import app.player.callback.CompletionListener;
import app.player.callback.ErrorListener;
import app.player.callback.ErrorListener2;
import app.player.callback.FirstFrameListener;
import app.player.callback.InfoListener;
import app.player.callback.PlaybackListener;
import app.player.callback.PreparedListener;
import app.player.callback.VideoSizeListener;

import java.io.IOException;

import com.google.android.exoplayer2.DefaultLoadControl;

public abstract class PlayerBuilder {
    /**
     * Empty default: a subclass that does not override it ignores the value.
     */
    public void setLoggingEnabled(boolean enabled) {
    }

    public void setStartPosition(int pos) {
    }

    public abstract PlayerBuilder setOnFirstFrameListener(FirstFrameListener renderedFirstFrameListener);

    public abstract void setTextureView(TextureView textureView);

    /**
     * The MediaPlayer implementation catches its own failures here and reports them through the
     * error listener, so the declared exception is not thrown there.
     */
    public abstract void setDataSource(Context context, String url) throws IOException;

    public abstract void setDataSourcePath(String path) throws IOException;

    public abstract void setAudioStreamType(int streamType);

    public void setBufferSize(int size) {
    }

    public abstract void setLooping(boolean looping);

    public void setTag(String tag) {
    }

    public void setPlaybackRate(float rate) {
    }

    public abstract void setVolume(float leftVolume, float rightVolume);

    public void setUserAgent2(String userAgent) {
    }

    public abstract void setCacheEnabled(boolean enabled);

    public abstract void start2();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepare();

    public abstract void release();

    public abstract void seekTo(int position);

    public abstract boolean createPlayer(boolean flag);

    public void reset() {
    }

    /**
     * In the MediaPlayer implementation, these getters return 0 until a player exists.
     */
    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract boolean isPlaying();

    public abstract boolean isBuffering();

    public abstract void setScaleMode(int mode);

    public abstract void setCacheFile(String path);

    public abstract void setDownloaderListener(DownloaderListener downloaderListener);

    /**
     * Returns null unless a subclass overrides it.
     */
    public DefaultLoadControl getEventHandler() {
        return null;
    }

    public abstract PlayerBuilder setEventListener2(DefaultLoadControl criticalBufferPolicy);

    public abstract PlayerBuilder setOnStateListener(PlaybackListener onPlayerStateListener);

    /**
     * Implementations may return this without storing the listener; the MediaPlayer implementation
     * does so for the seek, state and load-control setters.
     */
    public abstract PlayerBuilder setOnBufferingUpdateListener2(BufferingListener onBufferingUpdateListener);

    public abstract PlayerBuilder setOnCompletionListener(CompletionListener onCompletionListener);

    public abstract PlayerBuilder setOnErrorListener(ErrorListener onErrorListener);

    public abstract PlayerBuilder setOnInfoListener(InfoListener onInfoListener);

    public abstract PlayerBuilder setOnPreparedListener(PreparedListener onPreparedListener);

    public abstract PlayerBuilder setOnSeekCompleteListener(ErrorListener2 onSeekCompleteListener);

    public abstract PlayerBuilder setOnVideoSizeChangedListener(VideoSizeListener onVideoSizeChangedListener);
}
