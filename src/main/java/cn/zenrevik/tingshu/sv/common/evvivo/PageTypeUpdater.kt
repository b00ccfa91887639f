/*
 * Keeps one page's type LiveData in step with SvEvvivoEnv, writing only for registered pages and
 * only when the type has changed.
 */
package cn.zenrevik.tingshu.sv.common.evvivo

import androidx.lifecycle.MediatorLiveData

internal class PageTypeUpdater(
    private val page: String,
    private val url: String,
    private val result: MediatorLiveData<Int>
) {
    fun updatePageType(time: Long) {
        if (SvEvvivoEnv.getPageTypes().containsKey(page)) {
            val newType = SvEvvivoEnv.getPageType(url)
            val oldType = result.value
            // Skipping equal values spares observers repeat updates.
            if (oldType == null || oldType != newType) {
                result.value = newType
            }
        }
    }
}
