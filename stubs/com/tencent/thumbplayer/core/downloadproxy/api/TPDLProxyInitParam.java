// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// download proxy start parameters: service type, version, guid, cache and data folders, config.
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDLProxyInitParam {
    private final int platform;
    private final String appVersion;
    private final String guid;
    private final String cacheDir;
    private final String dataDir;
    private final String config;

    public TPDLProxyInitParam(int platform, String appVersion, String guid, String cacheDir, String dataDir, String config) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.guid = guid;
        this.cacheDir = cacheDir;
        this.dataDir = dataDir;
        this.config = config;
    }

    public String getCacheDir() {
        return cacheDir;
    }
}
