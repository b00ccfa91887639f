// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// description of a video: its file id and its download parameters (for the download proxy, which
// doesn't run here).
package com.tencent.thumbplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import java.util.ArrayList;

public class TPVideoInfo {
    private final String fileId;
    private final ArrayList<TPDownloadParamData> downloadParamList;

    private TPVideoInfo(Builder builder) {
        fileId = builder.fileId;
        downloadParamList = builder.downloadParamList;
    }

    public String getFileId() { return fileId; }

    public ArrayList<TPDownloadParamData> getDownloadParamList() { return downloadParamList; }

    public static class Builder {
        private String fileId;
        private ArrayList<TPDownloadParamData> downloadParamList;

        public Builder fileId(String value) {
            fileId = value;
            return this;
        }

        public Builder downloadParamList(ArrayList<TPDownloadParamData> value) {
            downloadParamList = value;
            return this;
        }

        public TPVideoInfo build() {
            return new TPVideoInfo(this);
        }
    }
}
