/*
 * Wraps a root tab as tab params, with equality and hash based only on the tab. The companion
 * provides two shared instances: a default built from TabState.rootTab, and an invalid one holding
 * RootTab.INVALID.
 */
package app.roottab

import app.tabs.Params
import app.tabs.TabState
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil

class RootEnteredParams(
    val mTab: RootTab,
) : Params() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RootEnteredParams) {
            return false
        }
        // This matches hashCode, so two instances with the same tab act as one key in hashed
        // collections.
        return mTab == other.mTab
    }

    override fun hashCode(): Int {
        return mTab.hashCode()
    }

    override fun toString(): String {
        return "RootEnteredParams(mTab=$mTab)"
    }

    companion object {
        /**
         * TabState.rootTab is read once, on the first getDefault call. Later changes to it do not
         * alter the default.
         */
        private val lazyDefault = lazy { createDefault() }

        private val DEFAULT = RootEnteredParams(RootTab.INVALID)

        private fun createDefault(): RootEnteredParams {
            val tab = TabState.rootTab
            LogUtil.g("RootEnteredParams", "GetDefault: tab=$tab")
            return RootEnteredParams(tab)
        }

        fun getDefault(): RootEnteredParams = lazyDefault.value

        fun getInvalid(): RootEnteredParams = DEFAULT
    }
}
