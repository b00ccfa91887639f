package cn.zenrevik.service.remote.downloader;

import java.io.File;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.service.DownloadProxy;

import app.core.message.thread.HandlerFactory;

/**
 * The songs fetched into the cache folder ({@code PathUtils.getDirectory(2)}): a finished one is
 * named {@code <rid>.<kind>} (the kind of download: song for one cached while it played, wifidown
 * for one kept for offline use), one still coming has {@code .tmp} after that name.
 */
public final class DownCacheMgr {
    private DownCacheMgr() {
    }

    /** The folder is made when it is first named; there is nothing else to set up. */
    public static void init(HandlerFactory factory) {
    }

    private static String nameOf(DownloadProxy.DownType type, long rid) {
        return PathUtils.getDirectory(2) + rid + "." + type.name().toLowerCase();
    }

    /** The finished cache file of the song (played or kept offline), or null. */
    public static DownloadSongInfo getDownloadSong(Music music) {
        for (DownloadProxy.DownType type : new DownloadProxy.DownType[]{DownloadProxy.DownType.SONG, DownloadProxy.DownType.WIFIDOWN}) {
            String path = nameOf(type, music.rid);
            if (PathUtils2.isFileExist(path)) {
                DownloadSongInfo info = new DownloadSongInfo();
                info.path = path;
                info.bitrate = music.bitrate;
                return info;
            }
        }
        return null;
    }

    /** The name of the song's file still coming for that kind of download, or null (any quality). */
    public static String getUnFinishedSong(DownloadProxy.DownType type, DownloadProxy.Quality quality, long rid) {
        String path = nameOf(type, rid) + ".tmp";
        return PathUtils2.isFileExist(path) ? path : null;
    }

    public static boolean deleteTempFile(String name) {
        return PathUtils2.deleteFile(name);
    }

    public static boolean isCacheSong(String path) {
        return path != null && new File(path).getAbsolutePath().startsWith(PathUtils.getDirectory(2));
    }

    public static boolean isAutoDownCacheType(String path) {
        return isCacheSong(path) && path.endsWith("." + DownloadProxy.DownType.SONG.name().toLowerCase());
    }

    public static boolean isOfflineCacheType(String path) {
        return isCacheSong(path) && path.endsWith("." + DownloadProxy.DownType.WIFIDOWN.name().toLowerCase());
    }
}
