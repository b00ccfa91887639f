/*
 * A short-lived activity that takes an incoming intent, passes its data URI to the scheme handler
 * and its extras to the extra handler, then closes itself. onCreate and every onNewIntent run
 * handleSchemeIntent. On a new intent, the registered listeners run first and the stored intent is
 * replaced. When launch checks disallow subpages, the scheme is cached instead of handled. The
 * copy-on-write list lets listeners add or remove themselves while being notified.
 */
package cn.zenrevik.tingshu.sv.business.scheme

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import app.launch.AppLaunchChecks
import app.scheme2.ExtraHandlerManager
import app.scheme2.SchemeHandlerManager
import cn.zenrevik.tingshu.sv.business.scheme.provider.SchemeServiceImpl
import com.tencent.component.utils.LogUtil
import theme.ThemeStyles
import java.util.concurrent.CopyOnWriteArrayList

class IntentHandleActivity : AppCompatActivity() {

    /** Told of each new intent this activity receives (the start's DAU task listens here). */
    private val onNewIntentListeners = CopyOnWriteArrayList<Consumer<Intent>>()

    fun addOnNewIntentListener(listener: Consumer<Intent>) {
        onNewIntentListeners.add(listener)
    }

    fun removeOnNewIntentListener(listener: Consumer<Intent>) {
        onNewIntentListeners.remove(listener)
    }

    fun handleSchemeIntent(intent: Intent?) {
        val scheme = intent?.dataString
        LogUtil.g(TAG, "scheme $scheme")
        // A blank or null data string skips scheme handling, but extras are still handled below.
        if (!scheme.isNullOrBlank()) {
            // Set for every non-blank scheme, before the launch check decides between caching and
            // handling.
            SchemeServiceImpl.setLoggedIn(true)
            if (!AppLaunchChecks.isAllowLaunchSubpages(application)) {
                LogUtil.l(TAG, "application intercepted, cache it")
                SchemeHandlerManager.setTempScheme(scheme)
            } else {
                SchemeHandlerManager.handleScheme(scheme)
            }
        }
        intent?.extras?.let { extras ->
            ExtraHandlerManager.handleExtras(extras)
        }
    }

    fun applyTranslucentTheme() {
        try {
            // The translucent theme only applies when the activity was started on top of an
            // existing task.
            if (!isTaskRoot) {
                LogUtil.g(TAG, "trySetTheme: ")
                setTheme(ThemeStyles.translucent)
            }
        } catch (t: Throwable) {
            LogUtil.c(TAG, "trySetTheme: ", t)
        }
    }

    /********* life cycle *********/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTranslucentTheme()
        actionBar?.hide()
        handleSchemeIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Listeners run before setIntent, so getIntent still returns the previous intent during
        // their callbacks.
        intent?.let { newIntent -> onNewIntentListeners.forEach { it.accept(newIntent) } }
        intent?.let {
            setIntent(it)
        }
        handleSchemeIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The activity finishes as soon as it resumes, after onCreate or onNewIntent has already
        // dispatched the intent.
        finish()
    }

    companion object {
        private const val TAG = "IntentHandleActivity"
    }
}
