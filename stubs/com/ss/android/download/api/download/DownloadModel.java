// Stand-in for the Pangle (ByteDance) ad SDK's download API, com.ss.android.download.api.download.DownloadModel (the app download an ad offers).
package com.ss.android.download.api.download;

public interface DownloadModel {
}
