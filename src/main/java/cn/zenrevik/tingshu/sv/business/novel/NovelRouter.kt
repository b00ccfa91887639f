/*
 * Sends the app to the novel detail and reader screens. Each screen has a Serializable parameter
 * class that travels under the "EXTRA_DATA" key. The activity launchers check that the activity is
 * not destroyed and that the parameter is valid, logging and returning if either check fails, and
 * only then build a Router request for the screen's path. The fragment variants look up the host
 * activity as a BaseActivity, and the by-id helpers only wrap their arguments into a parameter.
 * parseReaderParam reads the reader parameter back from fragment arguments under the same key.
 */
package cn.zenrevik.tingshu.sv.business.novel

import androidx.appcompat.app.AppCompatActivity
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.framework.ui.BaseFragment
import java.io.Serializable
import router.Router

object NovelRouter {

    /**
     * The id is nullable, so a parameter can be built from missing input and then rejected by
     * isValid instead of failing at construction.
     */
    data class NovelDetailEnterParam(
        private val mNovelId: String?,// 小说id
        private val mFromPage: String? = null,// 来源页
    ) : Serializable {

        fun getNovelId(): String? = mNovelId
        fun getFromPage(): String? = mFromPage
        /**
         * Null, empty or whitespace-only source pages give "-1"; for example "  " gives "-1" and
         * "home" stays "home".
         */
        fun getFromPageOrDefault(): String {
            return if (mFromPage.isNullOrBlank()) {
                "-1"
            } else {
                mFromPage
            }
        }

        /**
         * Null or blank ids such as "" or " " are invalid, and launchNovelDetail drops them.
         */
        fun isValid(): Boolean {
            return !mNovelId.isNullOrBlank()
        }
    }


    /**
     *
     * @param mNovelId 小说id
     * @param mFromPage 来源页
     */
    data class NovelReaderEnterParam(
        private val mNovelId: String,// 小说id
        private val mChapterId: String? = null,// 章节id
        private val mFromPage: String? = null,// 来源页
    ) : Serializable {

        fun getNovelId(): String = mNovelId
        fun getChapterId(): String? = mChapterId
        fun getFromPage(): String? = mFromPage
        fun getFromPageOrDefault(): String {
            return if (mFromPage.isNullOrBlank()) {
                "-1"
            } else {
                mFromPage
            }
        }

        /**
         * The reader id is non-null by type, so only blankness is checked here.
         */
        fun isValid(): Boolean {
            return mNovelId.isNotBlank()
        }
    }

    /**
     * 从Fragment的arguments中解析阅读器入参
     */
    fun BaseFragment.parseReaderParam(): NovelReaderEnterParam? {
        val arguments = arguments
        if (arguments == null) {
            return null
        } else {
            // The safe cast gives null when the key is absent or holds another type, so callers
            // get null rather than a ClassCastException.
            return arguments.getSerializable("EXTRA_DATA") as? NovelReaderEnterParam
        }
    }


    fun AppCompatActivity.launchNovelDetail(param: NovelDetailEnterParam) {
        // A destroyed activity gets no navigation; a log line is the only trace.
        if (isDestroyed) {
            LogUtil.l("NovelRouter", "launchNovelDetail cancel with activity invalid")
            return
        }
        if (!param.isValid()) {
            LogUtil.l("NovelRouter", "launchNovelDetail cancel with param invalid")
            return
        }
        Router.getInstance()
            .build("/business_novel/detail/activity")
            .withSerializable("EXTRA_DATA", param)
            .navigation()
    }

    fun BaseFragment.launchNovelDetailFromFragment(param: NovelDetailEnterParam) {
        // Returns silently when the fragment has no activity or the activity is not a
        // BaseActivity.
        val activity = activity as? BaseActivity ?: return
        activity.launchNovelDetail(param)
    }

    fun BaseActivity.launchNovelReader(param: NovelReaderEnterParam) {
        if (isDestroyed) {
            LogUtil.l("NovelRouter", "launchNovelDetail cancel with activity invalid")
            return
        }
        if (!param.isValid()) {
            LogUtil.l("NovelRouter", "launchNovelReader cancel with param invalid")
            return
        }
        // Uses the same "EXTRA_DATA" key that parseReaderParam reads on the reader side.
        Router.getInstance()
            .build("/business_novel/reader/activity")
            .withSerializable("EXTRA_DATA", param)
            .navigation()
    }

    fun BaseFragment.launchNovelReaderFromFragment(param: NovelReaderEnterParam) {
        val activity = activity as? BaseActivity ?: return
        activity.launchNovelReader(param)
    }

    /**
     * No source page is passed, so getFromPageOrDefault later yields "-1".
     */
    fun BaseFragment.launchNovelDetailById(novelId: String) {
        launchNovelDetailFromFragment(NovelDetailEnterParam(novelId, null))
    }

    fun launchNovelDetailByIdWithPage(fragment: BaseFragment, novelId: String, fromPage: String?) {
        fragment.launchNovelDetailFromFragment(NovelDetailEnterParam(novelId, fromPage))
    }

    /**
     * chapterId and fromPage may be null; only a blank novelId stops the launch.
     */
    fun BaseFragment.launchNovelReaderById(novelId: String, chapterId: String?, fromPage: String?) {
        launchNovelReaderFromFragment(NovelReaderEnterParam(novelId, chapterId, fromPage))
    }


}
