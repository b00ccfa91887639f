package counter

import android.content.SharedPreferences
import app.prefs.getGlobalSharedPreferences
import java.util.Calendar

/**
 * A count of closes kept under one key in the global preferences, for the current day: a new day
 * starts again from 0.
 */
class CloseCountKey private constructor(private val key: String) {

    private val prefs: SharedPreferences
        get() = getGlobalSharedPreferences()

    fun count(): Int {
        return if (prefs.getInt(key + DAY_SUFFIX, -1) == today()) prefs.getInt(key, 0) else 0
    }

    fun increase(): Int {
        val count = count() + 1
        prefs.edit().putInt(key, count).putInt(key + DAY_SUFFIX, today()).apply()
        return count
    }

    private fun today(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }

    companion object {
        private const val DAY_SUFFIX = "_day"

        fun create(key: String): CloseCountKey = CloseCountKey(key)
    }
}
