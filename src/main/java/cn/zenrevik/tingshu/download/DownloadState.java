package cn.zenrevik.tingshu.download;

/** Where a song's or chapter's download stands. */
public enum DownloadState {
    WAITING,
    PREPARING,
    DOWNLODING,
    PAUSE,
    FAILED,
    COMPLETED
}
