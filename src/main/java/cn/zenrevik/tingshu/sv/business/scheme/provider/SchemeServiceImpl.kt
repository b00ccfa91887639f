/*
 * Opens web pages and hands scheme links to SchemeHandlerManager, and keeps a login flag and a
 * pending link in the companion so its static setters and every instance share them. A link stored
 * with setPendingScheme is read by the next isReady call, which clears it and passes it to
 * canHandle. The login flag turns true only through setLoggedIn. After init, each change of
 * AppLifecycleOwner.foregroundState reaches onChanged, and a false value clears the flag.
 */
package cn.zenrevik.tingshu.sv.business.scheme.provider

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import cn.zenrevik.tingshu.sv.common.base.startup.AppLifecycleOwner
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_elbetix_core.LibElbeTix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import router.Router
import app.runtime.LifecycleDispatcher
import app.scheme2.SchemeHandlerManager

@Route(path = "/business_scheme/component_service")
class SchemeServiceImpl : SchemeService, Observer<Any?> {
    /**
     * State lives in the companion, so all instances and the static setters read and write the
     * same flag and pending link.
     */
    companion object {
        private var isLoggedIn = false
        private var pendingUriForLogin: String? = null

        /** The back scheme of the last link handled (SchemeHandlerManager keeps it here). */
        val settings = SchemeSettings()

        fun setLoggedIn(value: Boolean) {
            isLoggedIn = value
        }

        fun setPendingScheme(value: String?) {
            pendingUriForLogin = value
        }
    }

    /**
     * Reads and clears the pending link in one step, so a stored link goes to canHandle at most
     * once. For example, after setPendingScheme("x"), the first isReady() returns canHandle("x")
     * and a second call returns false.
     */
    override fun isReady(): Boolean {
        val uri = pendingUriForLogin ?: return false
        pendingUriForLogin = null
        return canHandle(uri)
    }

    private var pendingPage = ""
    override fun startWeb(activity: Activity?, url: String?, settings: IntArray?) {
        if (url == null) {
            LogUtil.l("SchemeServiceImpl", "startWeb: activity is null or url is null, return")
            return
        }
        // Any URL containing "evvivo=" opens the evvivo container and never reaches LibElbeTix or
        // updates pendingPage.
        if (url.contains("evvivo=")) {
            //hippy页面
            Router.getInstance().build("/evvivoModule/container").withString("jumpUrl", url).navigation()
            return
        }
        // If the given activity cannot host the page, the current activity is used instead. This
        // fallback does not update pendingPage, so getScheme keeps returning the last URL opened
        // through a live activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            LifecycleDispatcher.getInstance().getCurrentActivity()
                ?.run {
                    // This return leaves startWeb itself, so nothing opens when the current
                    // activity is not an AppCompatActivity.
                    this as? AppCompatActivity ?: return
                }
                ?.run {
                    LibElbeTix.startWeb(this, url, null, settings)
                }
        } else {
            pendingPage = url
            LibElbeTix.startWeb(activity, url, null, settings)
        }
    }

    override fun isAvailable(): Boolean {
        return SchemeHandlerManager.handleTempScheme()
    }

    override fun canHandle(scheme: String): Boolean {
        return SchemeHandlerManager.handleScheme(scheme)
    }

    override fun getScheme(): String {
        return pendingPage
    }

    /**
     * Registration runs on the main dispatcher inside the scope returned by getUserInfo().
     * observeForever ties the observer to no lifecycle, so it stays registered.
     */
    override fun init(context: Context?) {
        AppService.appService.getUserInfo().launch(Dispatchers.Main) {
            AppLifecycleOwner.foregroundState.observeForever(this@SchemeServiceImpl)
        }
    }

    /**
     * Every foregroundState emission is cast to Boolean before the login flag is updated.
     */
    override fun onChanged(isLoggedIn: Any?) {
        updateLoginState(isLoggedIn as Boolean)
    }

    override fun isSupported(): Boolean {
        return isLoggedIn
    }

    // Only a false state is taken over; a true state leaves the flag unchanged
    private fun updateLoginState(loginState: Boolean) {
        if (!loginState) {
            isLoggedIn = false
        }
    }

}
