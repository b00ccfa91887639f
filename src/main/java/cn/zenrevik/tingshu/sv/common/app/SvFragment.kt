/*
 * Base fragment that times each exposure using elapsedRealtime values recorded in onResume and
 * onPause. onFirstVisible fires only on the first resume while firstVisiblePending is still true.
 * pageName2 supplies the page tag, and fromPage reads and writes it. Two properties reach the host
 * activity's back-scheme checker and nav-bar controller.
 */
package cn.zenrevik.tingshu.sv.common.app

import android.os.SystemClock
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.launch.NavBarModeController
import app.sv.pullup.PullUpChecker
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import trace.source.TraceSource
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * [SvFragment] 是基于 [BaseFragment] 封装的基础页面
 * 支持曝光时长统计
 */
abstract class SvFragment : BaseFragment(), TraceSource {
    /**
     * Both timestamps start at construction time, so a duration read before the first pause is
     * clamped to zero.
     */
    var resumeTimestamp: Long = SystemClock.elapsedRealtime()
        private set
    private var  pauseTimestamp: Long = SystemClock.elapsedRealtime()
    @JvmField
    var firstVisiblePending: AtomicBoolean = AtomicBoolean(true);
    override fun onResume() {
        super.onResume()
        resumeTimestamp = SystemClock.elapsedRealtime()
        // getAndSet clears the flag in the same step as the check, so later resumes skip the
        // callback.
        if (firstVisiblePending.getAndSet(false)) {
            onFirstVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseTimestamp = SystemClock.elapsedRealtime()
    }


    //页面标识，作为 getPageTag 的返回值
    var pageName2 : String = ""
        set(value) {
            field = value
        }
    fun getPageTag(): String {
        return pageName2
    }

    /**
     * pageId comes from pageName and is separate from the pageName2 tag.
     */
    override val pageId: String get() = pageName

    // The page tag is what a page reports as the page it came from; a page that learns its source
    // (e.g. a tab icon) sets it here.
    override var fromPage: String
        get() = getPageTag()
        set(value) {
            // Writing fromPage replaces the page tag, so getPageTag returns the new value
            // afterwards.
            pageName2 = value
        }
    @CallSuper
    open fun onFirstVisible() {
        LogUtil.i("SvFragment", "onFirstVisible")

    }

    /**
     * 获取本次曝光的时长（毫秒）
     *
     * @param endTime 曝光结束时间戳，默认是 [pauseTimestamp]
     *
     * @return 曝光时长的毫秒数，一个非负整数
     */
    fun getExposureDuration(endTime: Long? = null): Long {
        // Resume at 10000 and pause at 12500 gives 2500 ms. While resumed after an earlier pause,
        // the result is 0 unless endTime is passed.
        return max(0L, (endTime ?: pauseTimestamp) - resumeTimestamp)
    }

    /**
     * 获取本次曝光的秒数
     */
    fun getExposureSeconds(): Long {
        // Integer division truncates, so 2500 ms gives 2.
        return getExposureDuration() / 1000
    }

    val fragmentTag: String get() = describe(this)


    companion object {
        fun describe(fragment: Fragment): String {
            val idText = Integer.toHexString(fragment.hashCode()).uppercase()
            return "${fragment.javaClass.simpleName}($idText)"
        }
    }

    /**
     * Null when the fragment is detached or its host is not an SvActivity.
     */
    val backSchemeDispatcher: PullUpChecker? get() = (activity as? SvActivity)?.backSchemeDispatcher
    open val hostActivityCallback: NavBarModeController? get() = activity as? NavBarModeController
}
