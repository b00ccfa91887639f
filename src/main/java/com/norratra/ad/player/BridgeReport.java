package com.norratra.ad.player;

import android.os.Handler;
import android.os.Looper;

import com.norratra.ad.common.performance.PerformanceReporter;
import com.norratra.ad.core.player.VideoView;
import com.norratra.ad.log.Logger2;

/**
 * The player's reinit: reported (when an error caused it) and run on the main thread.
 */
public final class BridgeReport {

    /** A player error: its code and extra code, the result (0: failed) and the source's HTTP method. */
    public static final class ErrorInfo {
        public final int errorCode;
        public final int extra;
        public final int result;
        public final String httpMethod;

        public ErrorInfo(int errorCode, int extra, int result, String httpMethod) {
            this.errorCode = errorCode;
            this.extra = extra;
            this.result = result;
            this.httpMethod = httpMethod;
        }
    }

    /**
     * Sets the view's player up again at the position it had reached. scene: 0 after a player
     * error, 1 when the network came back (no error info then).
     */
    public static void reinitPlayer(VideoView videoView, ErrorInfo errorInfo, int scene) {
        Logger2.info(videoView.tag, "reinitPlayer scene:" + scene + ", left:" + videoView.reinitCount);
        if (errorInfo != null) {
            PerformanceReporter.report(new ReinitPlayerInfo(videoView, errorInfo, videoView.getVideoPath()));
        }
        new Handler(Looper.getMainLooper()).post(videoView::reinit);
    }
}
