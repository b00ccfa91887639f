package app.sv.pullup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import cn.zenrevik.tingshu.sv.business.scheme.provider.SchemeServiceImpl
import cn.zenrevik.tingshu.sv.common.app.SvActivity

class PullUpChecker(private val mActivity: SvActivity) {
    var enabled: Boolean = false

    var checked: Boolean = false
        private set
    var result: Boolean = false
        private set

    fun checkCondition(): Boolean {
        checked = true
        // With no checker set, the result is false.
        result = checker?.invoke(mActivity) == true
        return result
    }

    fun shouldShow(): Boolean {
        if (!enabled) return false
        // Only the first enabled call runs the check; later calls return false even if it passed.
        if (checked) return false
        return checkCondition()
    }

    /** A link that opened the app named a scheme to go back to. */
    fun hasBackScheme(): Boolean = !SchemeServiceImpl.settings.getBackScheme().isNullOrBlank()

    /**
     * Goes back to that scheme (it is used once): true when a page took it, false when none is
     * set or no page can open it.
     */
    fun dispatchBackAction(): Boolean {
        val scheme = SchemeServiceImpl.settings.getBackScheme()
        if (scheme.isNullOrBlank()) return false
        SchemeServiceImpl.settings.updateBackScheme(null)
        return try {
            mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    companion object {
        private var checker: ((activity: SvActivity) -> Boolean)? = null

        fun setChecker(checker: ((activity: SvActivity) -> Boolean)?) {
            PullUpChecker.checker = checker
        }
    }
}
