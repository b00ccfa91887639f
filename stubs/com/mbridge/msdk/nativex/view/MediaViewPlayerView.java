// Stand-in for Mintegral's media player view (com.mbridge.msdk.nativex.view.MediaViewPlayerView):
// written from the first commit's MBMediaView$* callers; not the vendor's code.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The player of an MBMediaView: no video plays here, so it is never playing nor loading. */
public class MediaViewPlayerView extends FrameLayout {
    private boolean soundIndicatorShown;
    private boolean progressShown;

    public MediaViewPlayerView(Context context) {
        super(context);
    }

    public void showSoundIndicator(boolean show) {
        soundIndicatorShown = show;
    }

    public void showProgressView(boolean show) {
        progressShown = show;
    }

    public boolean halfLoadingViewisVisible() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    /** The player's action callback; its default action shows the player's controls. */
    public static class PlayerCallback {
        private final MediaViewPlayerView playerView;

        public PlayerCallback(MediaViewPlayerView playerView) {
            this.playerView = playerView;
        }

        public void onPlayerAction() {
            playerView.showSoundIndicator(true);
            playerView.showProgressView(true);
        }
    }
}
