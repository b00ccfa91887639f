package preference

import android.content.Context
import android.content.SharedPreferences
import app.evvivo.EvvivoGlobal

/**
 * The evvivo loader's debug settings store (the switches of EvvivoDebugConfigActivity).
 */
class CacheStatsTracker private constructor() {
    companion object {
        val instance: CacheStatsTracker by lazy { CacheStatsTracker() }
    }

    fun getPreferences(): SharedPreferences =
        EvvivoGlobal.context.getSharedPreferences("evvivo_loader_debug", Context.MODE_PRIVATE)
}
