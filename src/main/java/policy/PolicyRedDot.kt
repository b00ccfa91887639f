/*
 * Tracks four red dots, each a timestamp that reportPolicyTimes places in a map under keys 1 to 4.
 * Each query compares one of these timestamps with the last value stored in shared preferences
 * under that dot's own key, and returns true while the stored value is older. Each matching action
 * method copies the reported time into preferences, which turns that query false.
 * reportPolicyTimes must run first: until then the map is empty, so every query compares 0 with 0
 * and returns false. Every public method first tests one switch bit, and if the proxy reports
 * support, it returns the proxy's result or returns early instead of running its own body.
 */
package policy

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import prefs.sharedPreferences
import cn.zenrevik.tingshu.sv.component.service.about.AboutService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap

/**
 * Purpose: Control policy red dot
 **/
@Route(path = "/business_system_settings/policy_service")
class PolicyRedDot : AboutService {
    /**
     * Times from the last reportPolicyTimes call, held only in memory, so a new instance sees none
     * until they are reported again.
     */
    private var redDotTimes : ConcurrentHashMap<Int, Long> = ConcurrentHashMap()

    /**
     * The getter runs on every access, so the proxy path can supply its own preferences object on
     * any call.
     */
    private val preferences: SharedPreferences
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[717].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 5739)
                if (data.isSupported) {
                    return data.result as SharedPreferences
                }
            }
            return sharedPreferences()
        }

    override fun init(context: Context?) {}

    override fun isPrivacyAccepted(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[718].toInt() shr 1 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5746)
            if (data.isSupported) {
                return data.result as Boolean
            }
        }
        // Key 1 pairs with "privacy_red_dot", which clearPolicyState writes. For example, a stored
        // value of 100 and a reported value of 200 give true until clearPolicyState saves 200,
        // after which 200 < 200 is false.
        val privacyRedDotTime = redDotTimes[1] ?: 0L
        val lastRedDotTime = preferences.getLong("privacy_red_dot", 0L)
        return lastRedDotTime < privacyRedDotTime
    }

    override fun openAboutPage() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[720].toInt() shr 2 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5763)
            if (data.isSupported) {
                return
            }
        }
        // Writes key 2 to the same preference that isPolicyEnabled reads, so after this call
        // isPolicyEnabled returns false until a later time is reported.
        saveRedDotTime("user_service_agreement_red_dot", redDotTimes[2] ?: 0)
    }

    override fun showPolicy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[722].toInt() shr 2 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5779)
            if (data.isSupported) {
                return
            }
        }
        // Writes key 3 to the preference that isAboutVisible reads.
        saveRedDotTime("third_party_service_red_dot", redDotTimes[3] ?: 0)
    }

    override fun isPolicyEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[719].toInt() shr 5 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5758)
            if (data.isSupported) {
                return data.result as Boolean
            }
        }
        val albumDealRedDotTime = redDotTimes[2] ?: 0L
        val lastRedDotTime = preferences.getLong("user_service_agreement_red_dot", 0L)
        return lastRedDotTime < albumDealRedDotTime
    }

    override fun isAboutVisible(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[721].toInt() shr 1 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5770)
            if (data.isSupported) {
                return data.result as Boolean
            }
        }
        val appAuthRedDotTime = redDotTimes[3] ?: 0L
        val lastRedDotTime = preferences.getLong("third_party_service_red_dot", 0L)
        return lastRedDotTime < appAuthRedDotTime
    }

    override fun isPolicyUpdated(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[723].toInt() shr 1 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5786)
            if (data.isSupported) {
                return data.result as Boolean
            }
        }

        // Key 4 pairs with "children_privacy_red_dot", which refreshPolicy writes.
        val noticeRedDotTime = redDotTimes[4] ?: 0L
        val lastRedDotTime = preferences.getLong("children_privacy_red_dot", 0L)

        return lastRedDotTime < noticeRedDotTime
    }

    override fun isPolicyShown(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[727].toInt() shr 0 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5817)
            if (data.isSupported) {
                return data.result as Boolean
            }
        }
        // With nothing reported yet, this returns false before any preference is read.
        if (redDotTimes.isEmpty()) {
            return false
        }
        // The double negation amounts to an OR, so this is true when any one of the four dots is
        // pending.
        return !(!isPrivacyAccepted() && !isPolicyEnabled() && !isAboutVisible() && !isPolicyUpdated())
    }

    override fun refreshPolicy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[724].toInt() shr 5 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5798)
            if (data.isSupported) {
                return
            }
        }
        saveRedDotTime("children_privacy_red_dot", redDotTimes[4] ?: 0)
    }

    override fun clearPolicyState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[718].toInt() shr 6 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(null, this, 5751)
            if (data.isSupported) {
                return
            }
        }
        saveRedDotTime("privacy_red_dot", redDotTimes[1] ?: 0)
    }

    override fun reportPolicyTimes(map: Map<Int, Long>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[727].toInt() shr 7 and 1) > 0) {
            val data = SwordProxy.proxyOneArg(map, this, 5824)
            if (data.isSupported) {
                return
            }
        }
        // Clearing before putAll replaces the whole map rather than merging it. Any key missing
        // from the new map falls back to 0, so its dot stops showing.
        redDotTimes.clear()
        redDotTimes.putAll(map)
    }

    /**
     * Save red dot time.
     */
    private fun saveRedDotTime(key: String, time: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[725].toInt() shr 7 and 1) > 0) {
            var data = SwordProxy.proxyMoreArgs(arrayOf<Any>(key, time), this, 5808)
            if (data.isSupported) {
                return
            }
        }
        // A time of zero or less never writes anything. This includes the 0 the callers pass for
        // keys that were never reported.
        if (time <= 0L) {
            return
        }
        // The stored time only moves forward. If 300 is stored and 200 is passed, 300 stays, and
        // the matching query still returns false because 300 < 200 is false.
        val lastTime = preferences.getLong(key, 0L)
        if (lastTime >= time) {
            return
        }
        // The androidx edit extension applies the change rather than committing it unless told
        // otherwise, so the write finishes in the background.
        preferences.edit {
            putLong(key, time)
        }
    }

    companion object
}
