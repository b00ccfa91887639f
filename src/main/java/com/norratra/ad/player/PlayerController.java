/*
 * Playback contract: position, duration and state queries, play and pause, and a hook for player
 * state changes.
 */
package com.norratra.ad.player;

import com.norratra.ad.core.player.VideoView;

public interface PlayerController {
    int getCurrentPosition();

    int getDuration();

    int getVideoState();

    boolean isPlaying();

    void play();

    void pause();

    void setMediaPlayerListener(VideoView.PlayerStateListener videoCallback);
}
