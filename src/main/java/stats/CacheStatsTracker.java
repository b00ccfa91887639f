package stats;

import com.tencent.component.utils.LogUtil;

import wns.client.WnsNetwork;

/**
 * The app's handler of a push that came by a vendor channel: as a WNS push does, it goes to the
 * network engine's data listeners, with the time it came and its payload.
 */
public final class CacheStatsTracker {

    private static final CacheStatsTracker INSTANCE = new CacheStatsTracker();

    public static CacheStatsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * fromType is the channel's number as HandlePushReceiver maps it (2 to 5); no caller gives an
     * extra; active is handed on with the payload, as a WNS push's active flag is.
     */
    public void handlePush(long time, byte[] data, int fromType, boolean isDisplayed, Object extra, boolean active) {
        LogUtil.i("CacheStatsTracker", "handlePush: type " + fromType + ", displayed " + isDisplayed);
        WnsNetwork.INSTANCE.getNetworkEngine().sendBytes(time, data, active);
    }
}
