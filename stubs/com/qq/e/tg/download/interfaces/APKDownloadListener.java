// Stand-in for the GDT Tangram SDK's app download listener (com.qq.e.tg.download.interfaces
// .APKDownloadListener): told of each status change of an app download the SDK runs for an ad.
package com.qq.e.tg.download.interfaces;

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

public interface APKDownloadListener {
    void onAPKStatusUpdate(MediaCustomDownloaderCallBackInfo info);
}
