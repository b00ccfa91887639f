// Stand-in for the Pangle (ByteDance) ad SDK's download API, com.ss.android.download.api.model.DownloadShortInfo (a download's state).
package com.ss.android.download.api.model;

public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;
}
