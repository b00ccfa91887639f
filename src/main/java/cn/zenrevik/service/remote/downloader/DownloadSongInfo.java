package cn.zenrevik.service.remote.downloader;

/** A song's file on the device and the bitrate it was fetched in. */
public class DownloadSongInfo {
    public String path;
    public int bitrate;
}
