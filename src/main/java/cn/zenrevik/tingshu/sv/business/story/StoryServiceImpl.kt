/*
 * Registered at the "/business_story/service" route, it implements StoryService by turning either
 * a key-value map or a fragment call into a story reader launch through StoryRouter. The map path
 * needs the activity currently on top from LifecycleDispatcher. It returns false without launching
 * when that activity is not an AppCompatActivity or the "storyId" key is missing.
 */
package cn.zenrevik.tingshu.sv.business.story

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import cn.zenrevik.tingshu.sv.component.service.story.StoryService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import app.runtime.LifecycleDispatcher

@Route(path = "/business_story/service")
class StoryServiceImpl : StoryService {
    companion object {}

    override fun init(context: Context?) {
    }

    override fun handleStoryParams(params: Map<String, String>): Boolean {


        val activity = LifecycleDispatcher.getInstance().currentActivity
        if (activity !is AppCompatActivity) {
            return false
        }

        // Only a null id is rejected here. An empty or blank id passes and is dropped later by
        // isValid inside launchStoryReader.
        val storyId = params.get("storyId")
        if (storyId == null) {
            return false
        }
        val fromPage = params.get("fromPage")
        LogUtil.g(
            "StoryService",
            "handleScheme size=${params.size}, storyId=$storyId, fromPage=$fromPage"
        )
        val readerEnterParam = StoryRouter.StoryReaderEnterParam(
            storyId,
            fromPage
        )
        StoryRouter.launchStoryReader(activity, readerEnterParam)
        return false
    }

    override fun openStory(
        fragment: BaseFragment,
        storyId: String,
        fromPage: String?,
    ) {


       StoryRouter.openStory(storyId,fragment,fromPage)
    }
}
