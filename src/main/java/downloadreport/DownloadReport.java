package downloadreport;

/**
 * What the player's downloader reports of one media's download: the bytes of the file, the time
 * (ms) its connection took to open, and the time (ms) from the request until the connection ended.
 */
public class DownloadReport {
    private final long fileSize;
    private final int connectTime;
    private final long endConnectDuration;

    public DownloadReport(long fileSize, int connectTime, long endConnectDuration) {
        this.fileSize = fileSize;
        this.connectTime = connectTime;
        this.endConnectDuration = endConnectDuration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public long getEndConnectDuration() {
        return endConnectDuration;
    }
}
