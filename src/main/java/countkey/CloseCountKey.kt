package countkey

import android.content.SharedPreferences
import app.prefs.getAccountSharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * How many times something keyed by [key] was closed (or shown) today, kept in the signed-in
 * account's preferences; the count starts again at 0 on a new day.
 */
class CloseCountKey private constructor(private val key: String) {

    /** Counts one more today and returns today's count (1 for the first). */
    fun incAndGet(): Int {
        val prefs = preferences()
        val today = today()
        val count = if (prefs.getString(dayKey(), null) == today) prefs.getInt(countKey(), 0) + 1 else 1
        prefs.edit().putString(dayKey(), today).putInt(countKey(), count).apply()
        return count
    }

    private fun dayKey() = "CloseCountKey_day_$key"

    private fun countKey() = "CloseCountKey_count_$key"

    private fun preferences(): SharedPreferences = getAccountSharedPreferences()

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    companion object {
        fun obtain(key: String): CloseCountKey = CloseCountKey(key)
    }
}
