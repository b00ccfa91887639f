package app.sv.pullup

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

    companion object {
        private var checker: ((activity: SvActivity) -> Boolean)? = null

        fun setChecker(checker: ((activity: SvActivity) -> Boolean)?) {
            PullUpChecker.checker = checker
        }
    }
}
