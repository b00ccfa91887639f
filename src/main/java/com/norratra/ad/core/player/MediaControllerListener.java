/*
 * Listener that a video ad player notifies as playback moves through its states, from view attach
 * and start through buffering, pauses and errors to completion and release. It also hears when the
 * user taps the ad, full-screen or replay buttons, and it receives progress and player info
 * updates.
 */
package com.norratra.ad.core.player;

/**
 * 广告生命周期、状态的回调监听器
 */
public interface MediaControllerListener {
    void onADButtonClicked();

    void onEnterFSButtonClicked();

    void onInfoChanged(PlayerInfo playerInfo);

    void onProgressUpdate(int progress, int playDuration, int duration);

    void onReplayButtonClicked();

    void onVideoBufferingEnd();

    void onVideoBufferingStart();

    void onVideoComplete(int videoDuration);

    void onVideoError(int whatError, int extraCode);

    void onVideoPause();

    void onVideoPlayJank();

    void onVideoReady();

    void onVideoRelease();

    void onVideoRenderingStart();

    void onVideoResume();

    void onVideoStart();

    void onVideoStop();

    void onVideoViewAttached();

    void onVideoViewDetached();

    void updateDownloadPlayProgress(int progress);
}
