// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// info messages: the download progress its proxy reports (info 1006). No download proxy runs here,
// so none is sent.
package com.tencent.thumbplayer.api;

public class TPPlayerMsg {
    public static class TPDownLoadProgressInfo {
        public long currentDownloadSize;
        public long downloadSpeedKBps;
        public long playableDurationMS;
        public long totalFileSize;
    }
}
