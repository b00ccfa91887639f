// Stand-in for the Pangle (ByteDance) ad SDK's download API, com.ss.android.download.api.config.IDownloadButtonClickListener.
package com.ss.android.download.api.config;

public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean z);

    void handleMarketFailedComplianceDialog();
}
