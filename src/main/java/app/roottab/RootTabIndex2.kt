/*
 * Tracks a committed root tab index beside a tentative one, plus a one-shot pending string.
 */
package app.roottab

import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil

object RootTabIndex2 {
    /**
     * -1 means that no index has been set or fixed yet.
     */
    private var fixedIndex = -1
    private var expectedIndex = -1

    private var pendingValue: String? = null

    /**
     * Keeps the expected index as the fixed one, or resets the expected index to the fixed one.
     */
    fun fixExpectedValue(isKeep: Boolean) {
        // For example, with expected 2 and fixed -1, keeping sets fixed to 2, while not keeping
        // sets expected back to -1.
        if (isKeep) {
            fixedIndex = expectedIndex
        } else {
            expectedIndex = fixedIndex
        }
        LogUtil.g("RootTabIndex", "fixExpectedValue: isKeep=$isKeep, index=$fixedIndex")
    }

    fun setExpectedValue(tab: RootTab) {
        expectedIndex = tab.mValue
        LogUtil.g("RootTabIndex", "setExpectedValue:$tab")
    }

    /**
     * Reading clears the value, so a second call returns null until setPendingValue is called
     * again.
     */
    fun takePendingValue(): String? {
        val pendingValue = this.pendingValue
        this.pendingValue = null
        return pendingValue
    }

    fun setPendingValue(pendingValue: String?) {
        this.pendingValue = pendingValue
    }
}
