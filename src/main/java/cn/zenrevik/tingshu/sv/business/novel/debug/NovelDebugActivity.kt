/*
 * Routed debug screen with one text input and three buttons. onCreate inflates the view binding,
 * sets it as the content view, and then wires the buttons through initListeners. Each button calls
 * a static companion handler that reads the input text as an id. The handlers open the novel
 * detail page, open the reader, or hand a storyId map to StoryService. Like the other methods,
 * each handler first checks a SwordSwitches bit and returns early when SwordProxy reports the call
 * as supported.
 */
package cn.zenrevik.tingshu.sv.business.novel.debug

import android.os.Bundle
import android.view.View

import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextActivity
import cn.zenrevik.tingshu.sv.business.novel.databinding.NovelDebugActivityBinding
import cn.zenrevik.tingshu.sv.component.service.story.StoryService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.HashMap

@Route(path = "/business_novel/debug/activity")
class NovelDebugActivity : NovelContextActivity() {

    companion object {
        @JvmStatic
        fun onDetailClick(activity: NovelDebugActivity, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[326].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, view), null, 2616).isSupported) {
                return
            }
            // The text is passed unchecked, so an empty input becomes an empty novel id.
            val id = activity.binding.debugInput.text.toString()
            // with(NovelRouter) brings the router's extension functions into scope so they can be
            // called on the activity.
            with(NovelRouter) { activity.launchNovelDetail(NovelRouter.NovelDetailEnterParam(id)) }
        }

        @JvmStatic
        fun onReaderClick(activity: NovelDebugActivity, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[327].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, view), null, 2621).isSupported) {
                return
            }
            // Same input handling as onDetailClick, but it opens the reader with a
            // NovelReaderEnterParam instead.
            val id = activity.binding.debugInput.text.toString()
            with(NovelRouter) { activity.launchNovelReader(NovelRouter.NovelReaderEnterParam(id)) }
        }

        @JvmStatic
        fun onStoryClick(activity: NovelDebugActivity, view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[327].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, view), null, 2623).isSupported) {
                return
            }
            val id = activity.binding.debugInput.text.toString()
            // The story id goes through StoryService as a one-entry string map under the key
            // "storyId", not as a typed parameter.
            val params = HashMap<String, String>()
            params["storyId"] = id
            StoryService.get().handleStoryParams(params)
        }
    }

    /**
     * Set in onCreate. Reading it earlier, such as from a handler before onCreate, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NovelDebugActivityBinding

    /**
     * Must run after binding is assigned, because it reads all three buttons from it.
     */
    fun initListeners() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[326].toInt() shr 0 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 2609).isSupported) {
            return
        }
        val activity = this
        binding.jumpNovelDetail.setOnClickListener { onDetailClick(activity, it) }
        binding.jumpNovelReader.setOnClickListener { onReaderClick(activity, it) }
        binding.jumpStoryReader.setOnClickListener { onStoryClick(activity, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[325].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(savedInstanceState, this, 2605).isSupported) {
            return
        }
        // The binding is inflated and shown before initListeners, so the buttons exist when
        // listeners are attached.
        super.onCreate(savedInstanceState)
        binding = NovelDebugActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListeners()
    }
}
