package com.norratra.ad.player;

import com.norratra.ad.core.player.BaseMediaPlayer;
import com.norratra.ad.core.player.VideoView;

/**
 * Despite its name, this only re-applies the view's mute flag to its player. It does nothing
 * while the view has no player.
 */
public class PositionUpdateTask implements Runnable {

    public final VideoView videoView;

    public PositionUpdateTask(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        BaseMediaPlayer mediaController = videoView.getPlayer();
        if (mediaController != null) {
            mediaController.setMute(videoView.muted);
        }
    }
}
