/*
 * Reinitialises the owner's player when connectivity comes back. Only a change from no network or
 * an unknown network to a known, connected type triggers it, and only while a reinit is pending.
 */
package com.norratra.ad.player;

import com.norratra.ad.log.Logger2;
import com.norratra.ad.base.net.NetworkType2;
import com.norratra.ad.util.NetworkUtils;

/**
 * 网络变化时，重新初始化播放器回调
 */
public final class NetworkChangeListener implements NetworkUtils.NetworkStatusListener {
    public final ReinitListener owner;

    public NetworkChangeListener(ReinitListener owner) {
        this.owner = owner;
    }
    @Override
    public void onStatusChanged(NetworkType2 prev, NetworkType2 curr) {
        Logger2.info(owner.outer.tag, "network change : " + prev + " -> " + curr);
        //  网络断开连接前，网络未知，再重试
        if (prev == NetworkType2.NETWORK_NO || prev == NetworkType2.NETWORK_UNKNOWN) {
            // compareAndSet clears networkPending atomically, so only the first qualifying change
            // reinitialises. It is tested last, so the flag is consumed only when both network
            // types already qualify.
            if (curr != NetworkType2.NETWORK_NO
                    && (curr != NetworkType2.NETWORK_UNKNOWN && owner.outer.networkPending.compareAndSet(true, false))) {
                Logger2.info(owner.outer.tag, "reInit immediately");
                owner.outer.reinitCount--;
                BridgeReport.reinitPlayer(owner.outer, null,1);

            }
        }
    }
}
