/*
 * Stores the last cached bundle version string for each project in a private preferences file. The
 * file and the user agent used in the keys are each read lazily on first use, then kept.
 * EvvivoGlobal's context and user agent must therefore be ready before the first call, and a later
 * change to the agent is not picked up.
 */
package com.tencent.kg.evvivo.loader.util

import android.content.Context
import app.evvivo.EvvivoGlobal

class SharedPreferenceUtil {

    companion object {

        private val cacheSPLazy =
            lazy { EvvivoGlobal.context.getSharedPreferences("evvivo_loader_version_sp", Context.MODE_PRIVATE) }
        private val cacheSP get() = cacheSPLazy.value

        private val savePathLazy = lazy { EvvivoGlobal.evvivoUserAgent }
        private val savePath get() = savePathLazy.value

        /**
         * The user agent prefixes the key, so "ua" and "demo" give
         * "ua_cache_evvivo_version_pre_demo". A null or empty agent gives no prefix.
         */
        private fun versionKey(project: String): String {
            return if (savePath.isNullOrEmpty()) {
                "_cache_evvivo_version_pre_$project"
            } else {
                "${savePath}_cache_evvivo_version_pre_$project"
            }
        }

        fun getCacheVersion(project: String): String? {
            // Returns an empty string, not null, when no version has been stored for the project.
            return cacheSP.getString(versionKey(project), "")
        }

        fun putCacheVersion(project: String, version: String) {
            // commit writes to disk synchronously, so the caller waits until the write finishes.
            cacheSP.edit().putString(versionKey(project), version).commit()
        }
    }

}
