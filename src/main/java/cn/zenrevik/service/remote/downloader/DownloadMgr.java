package cn.zenrevik.service.remote.downloader;

import app.core.message.thread.HandlerFactory;

/**
 * The player service's downloads, on their own thread. The player reads a song's file or address
 * as it plays and keeps no download beside it, so there is none to stop but the play's own.
 */
public final class DownloadMgr {
    private DownloadMgr() {
    }

    public static void init(HandlerFactory factory) {
        DownCacheMgr.init(factory);
    }

    public static void stopAllExceptPlay() {
    }
}
