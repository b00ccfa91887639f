/*
 * Contract for pushing playback progress to the page as an onSyncPlayProgress event.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

public interface VideoRTCEvent {
    /**
     * 同步当前播放进度给H5
     * @param rsp 视频ID\合集ID\当前播放进度
     */
    void sendonSyncPlayProgress(OnSyncPlayProgressRspEventMsg rsp);
}
