/*
 * Kotlin Function0 that builds a reinit_media_player performance record on demand. The record
 * takes the error code, result and HTTP method from the ErrorInfo, plus the URL, so nothing is
 * assembled until invoke is called.
 */
package com.norratra.ad.player;

import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.core.player.VideoView;

import kotlin.jvm.functions.Function0;

public class ReinitPlayerInfo  implements Function0<PerformanceInfo> {
    public final VideoView videoView;
    public final BridgeReport.ErrorInfo errorInfo;
    public final String url;
    public ReinitPlayerInfo(VideoView videoView,BridgeReport.ErrorInfo errorInfo,String url) {
        this.videoView = videoView;
        this.errorInfo = errorInfo;
        this.url = url;
    }

    @Override
    public PerformanceInfo invoke() {
        // The extra value is reported as the error message with an "extra = " prefix.
        return new PerformanceInfo("reinit_media_player")
                .setErrorCode(errorInfo.errorCode)
                .setErrorMsg("extra = " + errorInfo.extra)
                .setResult(errorInfo.result)
                .setHttpMethod(errorInfo.httpMethod)
                .setUrl(url);

    }
}
