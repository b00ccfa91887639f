package com.norratra.ad.player;

import com.norratra.ad.core.player.VideoView;

/**
 * Despite its name, this only re-applies the view's mute flag. It does nothing while
 * mediaController is null.
 */
public class ProgressUpdateTask  implements Runnable{
    public final VideoView videoView;

    public ProgressUpdateTask(VideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void run() {
        MediaController mediaController = videoView.mediaController;
        if (mediaController != null) {
            mediaController.setMute(videoView.muted);
        }
    }
}
