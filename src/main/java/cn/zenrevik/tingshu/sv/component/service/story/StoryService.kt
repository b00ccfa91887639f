/*
 * Routed story provider resolved through get(): handleStoryParams takes a string map and reports a
 * Boolean, and openStory opens a story from a BaseFragment.
 */
package cn.zenrevik.tingshu.sv.component.service.story

import com.alibaba.android.arouter.facade.template.IProvider
import com.lordaren.modular.component.framework.ui.BaseFragment
import router.Router

interface StoryService : IProvider {
    companion object {
        // Resolves the implementation registered under this route path
        fun get() =
            Router.getInstance().build("/business_story/service").navigation() as StoryService
    }

    fun handleStoryParams(result: Map<String, String>): Boolean
    /**
     * from is required while storyId may be null.
     */
    fun openStory(fragment: BaseFragment, from: String, storyId: String?)
}
