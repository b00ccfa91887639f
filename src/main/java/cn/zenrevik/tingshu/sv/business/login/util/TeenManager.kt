package cn.zenrevik.tingshu.sv.business.login.util

import android.app.Activity
import android.content.Context
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.tencent.component.utils.LogUtil
import core.AppContextHolder

/**
 * Teenager mode: whether it is on (kept across starts), who switched it (the scene), and the
 * teenager page that a main page opens on top of itself while the mode is on.
 */
object TeenManager {

    private const val TAG = "TeenManager"
    private const val PREFS = "teen_mode"
    private const val KEY_ON = "teen_mode_on"
    private const val KEY_SCENE = "teen_mode_scene"
    const val TEEN_PAGE_URL = "https://playlet.example/teenagerMode/index.html?_wv=1"

    /** Where a switch of the mode came from. */
    enum class TEEN_SCENE(private val sceneId: Int) {
        UNKNOWN(0),
        WEB(1),
        SETTINGS(2);

        fun getSceneId(): Int = sceneId
    }

    @Volatile
    private var teenModeOn: Boolean? = null

    private val context: Context? get() = AppContextHolder.getApplicationContext()

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isTeenModeOn(): Boolean {
        teenModeOn?.let { return it }
        val ctx = context ?: return false
        return prefs(ctx).getBoolean(KEY_ON, false).also { teenModeOn = it }
    }

    /** Keeps the new state; the main page opened next shows the teenager page while it is on. */
    fun onTeenModeChanged(open: Boolean, sceneId: Int) {
        LogUtil.g(TAG, "onTeenModeChanged open=$open, scene=$sceneId")
        teenModeOn = open
        context?.let {
            prefs(it).edit().putBoolean(KEY_ON, open).putInt(KEY_SCENE, sceneId).apply()
        }
    }

    /** Opens the teenager page over the main page. */
    fun onMainActivityCreated(activity: Activity) {
        if (!isTeenModeOn()) return
        LogUtil.g(TAG, "onMainActivityCreated: open teenager page")
        SchemeService.get().startWeb(activity, TEEN_PAGE_URL)
    }
}
