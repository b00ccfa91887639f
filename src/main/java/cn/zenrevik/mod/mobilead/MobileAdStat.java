package cn.zenrevik.mod.mobilead;

import app.core.base.log.Logger;

/** The ad and content statistics: one log line of a kind, a name, an id and the source path. */
public final class MobileAdStat {

    private MobileAdStat() {
    }

    public static void sendLog(String type, String name, String id, String path) {
        Logger.sendLog("MOBILE_AD", "type:" + type + "|name:" + name + "|id:" + id + "|path:" + path, 0);
    }
}
