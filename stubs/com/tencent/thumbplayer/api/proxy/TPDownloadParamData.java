// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// parameters of one preload: type, URL and CDN URLs, file id, P2P flag, extra info, duration and
// the size or duration to preload.
package com.tencent.thumbplayer.api.proxy;

import java.util.ArrayList;
import java.util.Map;

public class TPDownloadParamData {
    private int dlType;
    private String url;
    private int fp2p;
    private ArrayList<String> urlCdnidList;
    private String downloadFileID;
    private Map<String, String> extInfoMap;
    private long fileDuration;
    private long preloadSize;
    private long preloadDuration;

    public int getDlType() { return dlType; }
    public void setDlType(int value) { dlType = value; }
    public String getUrl() { return url; }
    public void setUrl(String value) { url = value; }
    public int getFp2p() { return fp2p; }
    public void setFp2p(int value) { fp2p = value; }
    public ArrayList<String> getUrlCdnidList() { return urlCdnidList; }
    public void setUrlCdnidList(ArrayList<String> value) { urlCdnidList = value; }
    public String getDownloadFileID() { return downloadFileID; }
    public void setDownloadFileID(String value) { downloadFileID = value; }
    public Map<String, String> getExtInfoMap() { return extInfoMap; }
    public void setExtInfoMap(Map<String, String> value) { extInfoMap = value; }
    public long getFileDuration() { return fileDuration; }
    public void setFileDuration(long value) { fileDuration = value; }
    public long getPreloadSize() { return preloadSize; }
    public void setPreloadSize(long value) { preloadSize = value; }
    public long getPreloadDuration() { return preloadDuration; }
    public void setPreloadDuration(long value) { preloadDuration = value; }
}
