/*
 * Opens the story reader. It recovers a StoryReaderEnterParam from the launch intent or, after
 * recreation, from saved state, then starts the reader fragment route with that parameter under
 * EXTRA_DATA. onSaveInstanceState writes the same parameter back so a recreated activity can start
 * the fragment again. A missing parameter shows a toast and finishes the activity.
 */
package cn.zenrevik.tingshu.sv.business.story.page.reader

import android.os.Bundle

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentCompat

import cn.zenrevik.tingshu.sv.business.story.StoryRouter.StoryReaderEnterParam
import cn.zenrevik.tingshu.sv.business.story.core.ui.StoryContextActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

import app.resources6.ColorRes2
import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = "/business_story/reader/activity")
class StoryReaderActivity : StoryContextActivity() {

    companion object {
        private const val TAG = "StoryReaderActivity"
        private const val SAVED_PARAMS = "SAVED_PARAMS"
    }

    private var enterParam: StoryReaderEnterParam? = null

    override fun adjustWindowStatus() {
        super.adjustWindowStatus()
        // The navigation bar takes the reader background colour.
        setNavigationBarColor(
            ResourcesCompat.getColor(
                resources, ColorRes2.story_reader_background, null
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterParam = if (savedInstanceState == null) {
            LogUtil.g(TAG, "[$mName]onCreate with intent")
            intent.getSerializableExtra("EXTRA_DATA") as StoryReaderEnterParam?
        } else {
            LogUtil.g(TAG, "[$mName]onCreate with savedInstanceState")
            // Restored fragments are cleared because a fresh reader fragment is started below with
            // the recovered parameter.
            FragmentCompat.clearFragments(this)
            savedInstanceState.getSerializable(SAVED_PARAMS) as StoryReaderEnterParam?
        }
        // Covers both a missing intent extra and a missing saved value; the return skips
        // startFragment.
        if (enterParam == null) {
            LogUtil.l(TAG, "[$mName]onCreate params invalid!")
            ToastUtil.show("启动页面参数异常")
            finish()
            return
        }
        LogUtil.g(TAG, "[$mName]onCreate params: $enterParam")
        val bundle = Bundle().apply {
            putSerializable("EXTRA_DATA", enterParam)
        }
        startFragment("/business_story/reader/fragment", bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving enterParam here makes recreation take the savedInstanceState branch in onCreate.
        outState.putSerializable(SAVED_PARAMS, enterParam)
    }
}
