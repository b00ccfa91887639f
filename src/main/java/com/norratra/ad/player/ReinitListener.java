package com.norratra.ad.player;

import android.webkit.URLUtil;

import com.norratra.ad.core.player.BaseMediaPlayer;
import com.norratra.ad.core.player.VideoView;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.util.NetworkUtils;

/**
 * The controlled player's error listener: sets the view's player up again while its reinitCount
 * lasts; offline, it waits for the network to come back (NetworkChangeListener) instead.
 */
public final class ReinitListener implements BaseMediaPlayer.OnErrorListener {
    public final VideoView outer;
    // NetworkUtils holds its listeners weakly: this one lives as long as the view.
    public final NetworkChangeListener networkChangeListener = new NetworkChangeListener(this);

    public ReinitListener(VideoView outer) {
        this.outer = outer;
    }

    @Override
    public boolean onError(int what, int extra) {
        Logger2.warn(outer.tag, "player error what:" + what + " extra:" + extra + " reinitCount:" + outer.reinitCount);
        if (!NetworkUtils.INSTANCE.isNetworkAvailable()) {
            outer.networkPending.set(true);
            NetworkUtils.INSTANCE.addListener(networkChangeListener);
            return true;
        }
        if (outer.reinitCount <= 0) {
            outer.onPlayError(what, extra);
            return true;
        }
        outer.reinitCount--;
        String url = outer.getVideoPath();
        BridgeReport.reinitPlayer(outer, new BridgeReport.ErrorInfo(what, extra, 0, URLUtil.isNetworkUrl(url) ? "GET" : null), 0);
        return true;
    }
}
