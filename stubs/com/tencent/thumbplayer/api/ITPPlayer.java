// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// player: the calls the ad SDK's PCDNMediaPlayer makes; TPPlayerFactory gives one over Android's MediaPlayer.
package com.tencent.thumbplayer.api;

import android.view.Surface;
import java.io.IOException;

public interface ITPPlayer {
    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);

    void setOnPlayerStateChangeListener(ITPPlayerListener.IOnStateChangeListener listener);

    void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener);

    void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    long getCurrentPositionMs();

    long getDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    void setOutputMute(boolean mute);

    void setVideoInfo(TPVideoInfo info);

    void setDataSource(String url) throws IOException;

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(int positionMs);

    void seekTo(int positionMs, int mode);

    void reset();

    void release();
}
