// Stand-in for the GDT Tangram SDK's download info (com.qq.e.tg.download.data
// .MediaCustomDownloaderCallBackInfo): the state of an app download the SDK runs for an ad.
package com.qq.e.tg.download.data;

public class MediaCustomDownloaderCallBackInfo {
    private final int status;
    private final int eCode;
    private final String pkgName;

    public MediaCustomDownloaderCallBackInfo(int status, int eCode, String pkgName) {
        this.status = status;
        this.eCode = eCode;
        this.pkgName = pkgName;
    }

    /** The download's state. */
    public int getStatus() {
        return status;
    }

    /** The download's error code (0: none). */
    public int getECode() {
        return eCode;
    }

    public String getPkgName() {
        return pkgName;
    }
}
