/*
 * Handles the "story_reader" scheme by passing the whole parameter map to the story service and
 * returning its answer. An active hotfix proxy can answer first.
 */
package app.scheme

import cn.zenrevik.tingshu.sv.component.service.story.StoryService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import handler.SchemeHandler

object StoryReaderSchemeHandler : SchemeHandler {
    override fun getScheme() = "story_reader"

    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[563].toInt() shr 0 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4505)
            if (proxy.isSupported) {
                return (proxy.result as Boolean)
            }
        }
        // No keys are read here, so the service alone decides success.
        return StoryService.get().handleStoryParams(parameter)
    }
}
