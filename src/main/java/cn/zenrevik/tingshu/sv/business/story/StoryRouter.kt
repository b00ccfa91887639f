/*
 * Builds a serializable entry parameter for the story reader and routes to the reader activity
 * with it, storing it under the "EXTRA_DATA" key that getReaderEnterParam reads back from a
 * fragment's arguments. Calls flow openStory → launchFromFragment → launchStoryReader. Each step
 * can drop the launch quietly: a host that is not a BaseActivity, a destroyed activity or a blank
 * story id ends it with at most a log line.
 */
package cn.zenrevik.tingshu.sv.business.story

import androidx.appcompat.app.AppCompatActivity
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.framework.ui.BaseFragment
import router.Router
import java.io.Serializable

object StoryRouter {
    /**
     * Carries the story id and the optional source page, and must stay Serializable because it
     * travels as a route extra.
     */
    class StoryReaderEnterParam constructor(
        private val mStoryId: String,
        private val mFromPage: String?
    ) :
        Serializable {

        val storyId: String
            get() = mStoryId

        val fromPage: String
            get() {


                // A missing source page is reported as "-1"
                if (mFromPage.isNullOrBlank()) {
                    return "-1"
                }
                return mFromPage
            }


        /**
         * A blank id such as "  " makes launchStoryReader abort before any navigation.
         */
        fun isValid(): Boolean {


            return mStoryId.isNotBlank()
        }

        /**
         * Compares the raw stored source page, so ("42", null) and ("42", "") are unequal even
         * though fromPage reports "-1" for both.
         */
        override fun equals(other: Any?): Boolean {


            if (this === other) return true
            if (other !is StoryReaderEnterParam) return false
            if (mStoryId != other.mStoryId) return false
            if (mFromPage != other.mFromPage) return false
            return true
        }

        override fun hashCode(): Int {


            var result = mStoryId.hashCode()
            result = 31 * result + (mFromPage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {


            return "StoryReaderEnterParam(mStoryId=$mStoryId, mFromPage=$mFromPage)"
        }

    }

    fun getReaderEnterParam(fragment: BaseFragment): StoryReaderEnterParam? {


        val arguments = fragment.arguments
        if (arguments != null) {
            // The safe cast gives null when the extra is absent or of another type, the same
            // result as missing arguments.
            return arguments.getSerializable("EXTRA_DATA") as? StoryReaderEnterParam
        }
        return null
    }

    fun launchStoryReader(activity: AppCompatActivity, param: StoryReaderEnterParam) {


        if (activity.isDestroyed) {
            LogUtil.l("StoryRouter", "launchStoryReader cancel with activity invalid")
            return
        }
        if (!param.isValid()) {
            LogUtil.l("StoryRouter", "launchStoryReader cancel with param invalid")
            return
        }
        Router.getInstance().build("/business_story/reader/activity")
            .withSerializable("EXTRA_DATA", param)
            .navigation()
    }

    fun launchFromFragment(fragment: BaseFragment, param: StoryReaderEnterParam) {


        val activity = fragment.activity
        // A fragment with no activity or with a host that is not a BaseActivity skips the launch
        // without any log.
        if (activity is BaseActivity) {
           launchStoryReader(activity, param)
        }
    }

    fun openStory(storyId: String, fragment: BaseFragment, fromPage: String?) {


        val param = StoryReaderEnterParam(storyId, fromPage)
        launchFromFragment(fragment, param)
    }


}
