// Stand-in for the Pangle (ByteDance) ad SDK's download API, com.ss.android.download.api.download.DownloadEventConfig (the labels a download reports).
package com.ss.android.download.api.download;

import org.json.JSONObject;

public interface DownloadEventConfig {
    boolean isEnableV3Event();

    JSONObject getExtraJson();

    String getClickLabel();

    Object getExtraEventObject();

    String getClickContinueLabel();

    String getClickButtonTag();

    JSONObject getParamsJson();

    int getDownloadScene();

    void setDownloadScene(int scene);

    String getClickStartLabel();

    boolean isEnableClickEvent();

    String getRefer();

    void setRefer(String refer);

    String getClickPauseLabel();

    String getStorageDenyLabel();

    String getClickItemTag();

    String getClickInstallLabel();
}
