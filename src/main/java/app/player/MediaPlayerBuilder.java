/*
 * Adapts android.media.MediaPlayer to the PlayerBuilder contract, wrapping the app.player.callback
 * interfaces in MediaPlayer listeners and forwarding playback calls to the one MediaPlayer held in
 * player. The expected order is: register listeners, call createPlayer, which copies the stored
 * wrappers onto a new MediaPlayer, then set a data source and surface, prepare and start2. Each
 * playback call checks player first and, when it is null, logs or returns a default instead of
 * throwing. The surface and surfaceOwned fields record whether the current Surface was created
 * here, so it can be released when replaced or on release.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import downloader.DownloaderListener;

import com.tencent.component.utils.LogUtil;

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

public class MediaPlayerBuilder extends PlayerBuilder {
    /**
     * Wrappers built by the setters below; createPlayer copies them onto the MediaPlayer, so a
     * setter called after it does not affect the current player.
     */
    public MediaPlayer.OnBufferingUpdateListener bufferingListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public Context context;
    public MediaPlayer.OnErrorListener errorListener;
    /**
     * Read on each info event through internalInfoListener, so unlike the other wrappers it can be
     * set after createPlayer; its return value is ignored.
     */
    public MediaPlayer.OnInfoListener infoListener;
    /**
     * createPlayer always installs this one. It forwards the rendering-start event to
     * firstFrameListener, forwards every info event to infoListener when set, and returns true
     * for every info event.
     */
    public MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // 3: MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
            if (what == 3 && MediaPlayerBuilder.this.firstFrameListener != null) {
                MediaPlayerBuilder.this.firstFrameListener.onRenderedFirstFrame();
            }
            if (MediaPlayerBuilder.this.infoListener != null) {
                MediaPlayerBuilder.this.infoListener.onInfo(mediaPlayer, what, extra);
            }
            return true;
        }
    };
    /**
     * Also read per event, so it may be set before or after createPlayer.
     */
    public FirstFrameListener firstFrameListener;
    public MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Null until createPlayer and again after release; the methods below test it before use.
     */
    public MediaPlayer player;
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * The Surface currently handed to player; surfaceOwned is true only for Surfaces built here
     * from a TextureView's SurfaceTexture, which this class must release.
     */
    public Surface surface;
    public boolean surfaceOwned;
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    public MediaPlayerBuilder(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public PlayerBuilder setOnInfoListener(InfoListener listener) {
        // The missing prepared listener is only logged; the info listener is still installed.
        if (this.preparedListener == null) {
            Log.e("lib_player:MediaPlayerBuilder", "setRenderedFirstFrameListener: mast call after setOnPreparedListener");
        }
        // The wrapper passes this builder, not the MediaPlayer, to the InfoListener and returns
        // false when the InfoListener does.
        this.infoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                return MediaPlayerBuilder.this.dispatchInfo(listener, mediaPlayer, what, extra);
            }
        };
        return this;
    }

    @Override
    public PlayerBuilder setEventListener2(DefaultLoadControl criticalBufferPolicy) {
        return this;
    }

    @Override
    public PlayerBuilder setOnStateListener(PlaybackListener onPlayerStateListener) {
        return this;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        // Nothing is attached without a player; a null view detaches the current Surface and
        // releases it if this builder owned it.
        if (this.player == null) {
            LogUtil.i("lib_player:MediaPlayerBuilder", "setTextureView: Please call buildPlayer() first!!!");
        } else if (textureView == null) {
            LogUtil.i("lib_player:MediaPlayerBuilder", "setTextureView: textureView null");
            setSurfaceWithoutOwnership(null);
        } else {
            // Each SurfaceTexture that becomes available is wrapped in a new owned Surface, so an
            // earlier owned Surface is released when it is replaced.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    MediaPlayerBuilder.this.setSurfaceInternal(new Surface(surfaceTexture), true);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    return true;
                }
            });
            // The listener only reports later availability, so a texture that already exists is
            // attached at once.
            if (textureView.isAvailable()) {
                setSurfaceInternal(new Surface(textureView.getSurfaceTexture()), true);
            }
        }
    }

    /**
     * Caching, like scale mode below, is not supported by this player, and the override does
     * nothing.
     */
    @Override
    public void setCacheFile(String cacheFile) {
    }

    @Override
    public void setDownloaderListener(DownloaderListener downloaderListener) {
        LogUtil.i("lib_player:MediaPlayerBuilder", "setDownLoaderListener: do nothing");
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (this.player != null) {
            this.player.setVolume(leftVolume, rightVolume);
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public void start2() {
        if (this.player != null) {
            this.player.start();
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public void stop() {
        if (this.player != null) {
            this.player.stop();
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public boolean createPlayer(boolean flag) {
        // A new MediaPlayer starts idle, so a data source must be set before prepare. The method
        // always returns true.
        this.player = new MediaPlayer();
        // Listener fields are read only at this point, and a null field clears that callback on
        // the player. infoListener is read by internalInfoListener on each event instead.
        this.player.setOnBufferingUpdateListener(this.bufferingListener);
        this.player.setOnCompletionListener(this.completionListener);
        this.player.setOnErrorListener(this.errorListener);
        this.player.setOnPreparedListener(this.preparedListener);
        this.player.setOnSeekCompleteListener(this.seekCompleteListener);
        this.player.setOnVideoSizeChangedListener(this.videoSizeListener);
        this.player.setOnInfoListener(this.internalInfoListener);
        return true;
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public MediaPlayerBuilder setOnFirstFrameListener(FirstFrameListener listener) {
        // As in setOnInfoListener, the missing prepared listener is only logged.
        if (this.preparedListener == null) {
            Log.e("lib_player:MediaPlayerBuilder", "setRenderedFirstFrameListener: mast call after setOnPreparedListener");
        }
        this.firstFrameListener = listener;
        return this;
    }

    @Override
    public void pause() {
        if (this.player != null) {
            this.player.pause();
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public void prepare() {
        // Synchronous prepare: it blocks the calling thread until the source is ready or fails,
        // and an IOException is reported through errorListener with extra 0.
        if (this.player != null) {
            try {
                this.player.prepare();
            } catch (IOException e) {
                LogUtil.e("lib_player:MediaPlayerBuilder", "IOException while calling prepare");
                // -1004: MediaPlayer.MEDIA_ERROR_IO
                this.errorListener.onError(this.player, -1004, 0);
            }
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    /**
     * Attaches a Surface that the caller keeps ownership of; release will not release it.
     */
    public void setSurfaceWithoutOwnership(Surface newSurface) {
        setSurfaceInternal(newSurface, false);
    }

    /**
     * When newSurface differs from surface, the old one is released only if owned and is then
     * replaced along with the new ownership flag; passing the same Surface again keeps its flag
     * and releases nothing. Example: owned Surface A replaced by caller Surface B releases A and
     * sets surfaceOwned to false. setSurface is called in both cases, and its exceptions are
     * printed and swallowed.
     */
    public final void setSurfaceInternal(Surface newSurface, boolean takeOwnership) {
        if (this.player == null) {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
            return;
        }
        LogUtil.i("lib_player:MediaPlayerBuilder", "setSurface: " + newSurface);
        if (this.surface != newSurface) {
            if (this.surface != null && this.surfaceOwned) {
                this.surface.release();
            }
            this.surface = newSurface;
            this.surfaceOwned = takeOwnership;
        }
        try {
            this.player.setSurface(newSurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // The field is cleared after release, so the other calls fall back to their defaults.
        // Only createPlayer makes it usable again.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        // A caller-owned Surface is neither released nor cleared from surface.
        if (this.surface != null && this.surfaceOwned) {
            this.surface.release();
            this.surface = null;
            this.surfaceOwned = false;
        }
    }

    @Override
    public void seekTo(int timeMillis) {
        if (this.player != null) {
            this.player.seekTo(timeMillis);
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        // MediaPlayer applies the stream type only when it is set before prepare.
        if (this.player != null) {
            this.player.setAudioStreamType(streamtype);
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public MediaPlayerBuilder setOnBufferingUpdateListener2(BufferingListener listener) {
        // Each setter stores a new wrapper that captures the given listener, so a second call
        // replaces the first wrapper rather than adding to it.
        this.bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                MediaPlayerBuilder.this.dispatchBuffering(listener, mediaPlayer, percent);
            }
        };
        return this;
    }

    @Override
    public MediaPlayerBuilder setOnCompletionListener(CompletionListener listener) {
        this.completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MediaPlayerBuilder.this.dispatchCompletion(listener, mediaPlayer);
            }
        };
        return this;
    }

    @Override
    public MediaPlayerBuilder setOnErrorListener(ErrorListener listener) {
        this.errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return MediaPlayerBuilder.this.dispatchError(listener, mediaPlayer, what, extra);
            }
        };
        return this;
    }

    @Override
    public MediaPlayerBuilder setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                MediaPlayerBuilder.this.dispatchPrepared(listener, mediaPlayer);
            }
        };
        return this;
    }

    @Override
    public MediaPlayerBuilder setOnVideoSizeChangedListener(VideoSizeListener listener) {
        this.videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                MediaPlayerBuilder.this.dispatchVideoSize(listener, mediaPlayer, width, height);
            }
        };
        return this;
    }

    /**
     * Ignores the listener and stores nothing.
     */
    @Override
    public PlayerBuilder setOnSeekCompleteListener(ErrorListener2 seekCompleteListener) {
        return this;
    }

    @Override
    public void setScaleMode(int mode) {
    }

    @Override
    public void setDataSource(Context context, String url) {
        // Any Throwable from parsing the URL or from setDataSource is printed and reported to
        // errorListener as -1004 with extra 0 when one is set, so the caller never sees it.
        try {
            if (this.player != null) {
                this.player.setDataSource(context, Uri.parse(url));
            } else {
                LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (this.errorListener != null) {
                this.errorListener.onError(this.player, -1004, 0);
            }
        }
    }

    @Override
    public void setDataSourcePath(String path) throws IOException {
        // Unlike setDataSource, an IOException here propagates to the caller and errorListener is
        // not called.
        if (this.player != null) {
            this.player.setDataSource(path);
        } else {
            LogUtil.e("lib_player:MediaPlayerBuilder", "Please call buildPlayer() first!!!");
        }
    }

    @Override
    public void setLooping(boolean loop) {
        // Without a player the looping flag is dropped with no log.
        if (this.player != null) {
            this.player.setLooping(loop);
        }
    }

    @Override
    public int getCurrentPosition() {
        // This getter and the size getters below return 0 when there is no player; MediaPlayer
        // itself reports -1 for a duration it cannot determine.
        if (this.player == null) {
            return 0;
        }
        return this.player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (this.player == null) {
            return 0;
        }
        return this.player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        if (this.player == null) {
            return 0;
        }
        return this.player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (this.player == null) {
            return 0;
        }
        return this.player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        // Always false, because buffering state is not tracked here.
        return false;
    }

    /**
     * The dispatch helpers drop the MediaPlayer argument for every callback except errors.
     */
    private void dispatchBuffering(BufferingListener listener, MediaPlayer mediaPlayer, int percent) {
        listener.onBufferingUpdate(percent);
    }

    private void dispatchCompletion(CompletionListener listener, MediaPlayer mediaPlayer) {
        listener.onCompletion();
    }

    /**
     * The handler's result reaches MediaPlayer, which also calls the completion listener when it
     * is false.
     */
    private boolean dispatchError(ErrorListener listener, MediaPlayer mediaPlayer, int what, int extra) {
        return listener.handleError(mediaPlayer, what, extra);
    }

    private boolean dispatchInfo(InfoListener listener, MediaPlayer mediaPlayer, int what, int extra) {
        // Example: a listener returning false for any code makes the wrapper return false, yet
        // internalInfoListener still returns true to the MediaPlayer.
        if (listener == null || !listener.onInfo(this, what, extra)) {
            return false;
        }
        return true;
    }

    private void dispatchPrepared(PreparedListener listener, MediaPlayer mediaPlayer) {
        listener.onPrepared();
    }

    private void dispatchVideoSize(VideoSizeListener listener, MediaPlayer mediaPlayer, int width, int height) {
        listener.onVideoSizeChanged(width, height);
    }
}
