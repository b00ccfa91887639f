/*
 * Keeps one adapter per resource type in an in-memory map. The first registration for a type wins,
 * later ones are logged and ignored, and lookups for unknown types return null.
 */
package daltelix

import com.tencent.component.utils.LogUtil

class ResAdapterManagerImpl : ResAdapterManager {


    companion object {
        const val TAG = "__DalteLix_ResAdapterManagerImp"
    }

    private val adapters = mutableMapOf<String, ResAdapter>()

    override fun registerAdapter(resType: String, adapter: ResAdapter) {
        if (adapters.containsKey(resType)) {
            LogUtil.b(TAG, "已经有了${resType}的IResAdapter，重复添加会忽略")
            return
        }
        adapters[resType] = adapter
    }

    override fun getAdapter(resType: String): ResAdapter? {
        return adapters[resType]
    }
}
