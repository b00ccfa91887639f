/*
 * Kotlin Function0 that lazily produces a performance record named restore_player_from_null.
 */
package com.norratra.ad.player;

import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.core.player.VideoView;

import kotlin.jvm.functions.Function0;

public class RestorePlayerInfo  implements Function0<PerformanceInfo> {
    public final VideoView videoView;

    public RestorePlayerInfo(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public PerformanceInfo invoke() {
        // Each call builds a new record that carries only the event name.
        return new PerformanceInfo("restore_player_from_null");

    }
}
