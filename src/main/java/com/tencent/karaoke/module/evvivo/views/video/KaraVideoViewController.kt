/*
 * Reuses KaraAudioViewController for the "KaraVideoView" Hippy component. It builds KaraVideoView
 * from the props map and, once Hippy finishes managing children, passes the child count to the
 * view.
 */
package com.tencent.karaoke.module.evvivo.views.video

import android.content.Context
import android.view.View
import cn.zenrevik.tingshu.sv.business.localview.audio.KaraAudioViewController
import cn.zenrevik.tingshu.sv.business.localview.video.KaraVideoView
import com.tencent.karaoke.module.evvivo.views.audio.KaraAudioView
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.common.HippyMap

/**
 * 视频播放公共的视图控制器
 * */
@HippyController(name = "KaraVideoView")
class KaraVideoViewController : KaraAudioViewController() {

    init {
        // Overwrites the inherited TAG so that log lines from the shared base logic name this
        // controller.
        TAG = "KaraVideoViewController"
    }

    override fun onManageChildComplete(view: KaraAudioView?) {
        // The cast throws if the view is null or not a KaraVideoView.
        val videoView = view as KaraVideoView
        videoView.setChildCountAndUpdate(videoView.childCount)
    }

    override fun createViewImpl(context: Context?, map: HippyMap?): View? {
        // KaraVideoView is built from the map, so a missing context or map yields no view.
        if (context == null ||map == null) {
            return null
        }
        return KaraVideoView(context, map)
    }

}
