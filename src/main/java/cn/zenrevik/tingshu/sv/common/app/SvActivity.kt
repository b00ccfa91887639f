/*
 * Base activity that stores the requested status-bar and navigation-bar modes in LiveData and
 * applies them to the window. It also asks the window for the display mode with the highest
 * refresh rate. setStatusBarMode and setNavBarMode store a mode and apply it only when it changes,
 * and onResume applies both stored modes again. finish is held back while
 * backSchemeDispatcher.shouldShow() returns true. Fragment lifecycle callbacks go to
 * dialogDispatcher from onCreate on, and new intents go to the inner schema service before the
 * superclass sees them.
 */
package cn.zenrevik.tingshu.sv.common.app

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.launch.NavBarModeController
import app.sv.pullup.PullUpChecker
import cn.zenrevik.tingshu.sv.common.dialog.SvDialogDispatcher
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.provider.IInnerSchemaService
import com.lordaren.modular.component.framework.ui.BaseActivity

@Suppress("LeakingThis")
abstract class SvActivity : BaseActivity(), NavBarModeController {
    /**
     * Both modes start as false, so a first setStatusBarMode(false) or setNavBarMode(false)
     * changes nothing. The default is applied only by onResume.
     */
    private val statusBarModeData = MutableLiveData(false)
    private val navBarModeData = MutableLiveData(false)

    /**
     * Both dispatchers are given this while fields are being initialised, before onCreate, which
     * is why LeakingThis is suppressed.
     */
    val dialogDispatcher = SvDialogDispatcher(this)
    val backSchemeDispatcher = PullUpChecker(this)
    open fun applyNavBarMode(darkMode: Boolean) {
        window.navigationBarColor = if (darkMode) Color.BLACK else Color.WHITE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    open fun applyStatusBarMode(lightMode: Boolean) {
        setStatusBarLightMode(lightMode)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        val flags = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and false sets it; the layout flags are kept
        // either way.
        decorView.systemUiVisibility = if (lightMode) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun finish() {
        if(backSchemeDispatcher.shouldShow()) return
        super.finish()
    }
    fun applyHighestRefreshRate() {
        try {
            // From API R the activity's own display is used, and the method leaves the window
            // unchanged if it or its mode list is null.
            val supportedModes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentDisplay = display ?: return
                currentDisplay.supportedModes ?: return
            }
            else {
                window.windowManager.defaultDisplay.supportedModes
            }
            // For modes of 60, 90 and 120 Hz the 120 Hz mode is chosen; with an empty list nothing
            // is changed.
            val highestRefreshRateMode = supportedModes
                .maxByOrNull {
                    it.refreshRate
                } ?: return
            val layoutParams = window.attributes
            layoutParams.preferredDisplayModeId = highestRefreshRateMode.modeId
            // The attributes object must be assigned back before the window applies the new
            // preferred mode id.
            window.attributes = layoutParams
        }
        catch (e:Exception){
            // Any failure is only logged, and the window keeps its previous display mode.
            LogUtil.e("SvActivity", "[$mName]applyHeight error", e)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the preferred mode is set before any content is created.
        applyHighestRefreshRate()
        super.onCreate(savedInstanceState)
        // Passing true also reports fragments nested in other fragments to dialogDispatcher.
        supportFragmentManager.registerFragmentLifecycleCallbacks(dialogDispatcher, true)
    }
    override fun onNewIntent(intent: Intent?) {
        // The intent goes to the schema service first; this method never calls setIntent, so
        // getIntent still returns the old one.
        IInnerSchemaService.getService().openSchema(this, intent)
        super.onNewIntent(intent)
    }
    override fun onResume() {
        super.onResume()

        // Reapplies the stored modes on every resume, false by default, so window flags changed
        // while paused are restored.
        statusBarModeData.value?.let {
            applyStatusBarMode(it)
        }
        navBarModeData.value?.let {
            applyNavBarMode(it)
        }
    }

    /**
     * Changes only the window, not statusBarModeData, so the next onResume or setStatusBarMode can
     * overwrite it.
     */
    fun setLightStatusBars(lightMode: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView)?.apply {
            isAppearanceLightStatusBars = lightMode
        }
    }
    final override fun observerNavBarMode(): LiveData<Boolean> {
        return navBarModeData
    }

    fun observerStatusBarMode(): LiveData<Boolean> {
        return statusBarModeData
    }

    override fun setNavBarMode(darkMode: Boolean) {
        // A repeated value is ignored, so calling it twice with the same mode applies it once and
        // logs once.
        if (darkMode != navBarModeData.value) {
            LogUtil.i("SvActivity", "[$mName]setNavBarMode=$darkMode")
            navBarModeData.value = darkMode
            applyNavBarMode(darkMode)
        }
    }

    override fun setStatusBarMode(lightMode: Boolean) {
        if (lightMode != statusBarModeData.value) {
            LogUtil.i("SvActivity", "[$mName]setStatusBarMode=$lightMode")
            statusBarModeData.value = lightMode

            applyStatusBarMode(lightMode)
        }
    }

    /**
     * 为对象提供一个便于仅查看信息的文本表示
     */
    val mName: String get() = describe(this)

    /**
     * Reads true only when the stored value is true.
     */
    val statusBarMode: Boolean get() = statusBarModeData.value == true
    val navBarMode: Boolean get() = navBarModeData.value == true


    companion object {
        fun describe(activity: Activity): String {
            // A hash code of 255 gives ClassName(FF).
            val idText = Integer.toHexString(activity.hashCode()).uppercase()
            return "${activity.javaClass.simpleName}($idText)"
        }
    }
}
