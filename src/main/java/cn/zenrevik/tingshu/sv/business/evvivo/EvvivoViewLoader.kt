/*
 * Hosts a Hippy-rendered page inside an optional container and ties it to the owner's lifecycle.
 * On each refresh, the loader may show a loading layout, swaps in a new controller wrapper for the
 * url, and starts a 5-second timer. When the wrapper reports a successful render through
 * onRenderResult, the root view replaces the container contents, `loaded` is set and the timer is
 * cancelled. If the timer fires first, retryAction runs, or an error layout with a retry button is
 * shown. Lifecycle events forward resume and pause to the current controller, and ON_DESTROY
 * releases everything.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import cache.CacheStatsTracker
import app.evvivo.update.EvvivoEngineListener
import app.netinfo.AppRuntimeUtil
import app.netinfo.NetworkState2
import app.netinfo.AdPreloadManager
import app.prefs.hashCodeString
import app.state.CountSource
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.common.HippyMap
import com.lordaren.modular.component.evvivo.ui.TownEvvivoViewControllerWrapper
import app.webbridge2.HostPage
import zenrodor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EvvivoViewLoader(
    private val context: Context,
    private val evvivoUrl: String,
    private val container: ViewGroup?,
    private val lifecycleOwner: LifecycleOwner,
    private val controllerProvider: (() -> HostPage?)?,
    private val retryAction: (suspend () -> Unit)?,
    private val backPressAction: (() -> Unit)?,
    private val retryOnError: Boolean
) : EvvivoEngineListener, HippyEngine.BackPressHandler, CountSource {

    /**
     * Replaced on every refresh, and null when the url is blank or after release, so every
     * forwarding method then does nothing.
     */
    private var controller: TownEvvivoViewControllerWrapper? = null
    private var displayJob: Job? = null
    /**
     * Set only by showRootView and cleared only by release; the timer reads it to decide whether a
     * render arrived.
     */
    private var loaded = false
    private val lifecycleScope = lifecycleOwner.lifecycleScope
    private val networkListener = object : AdPreloadManager {
        override fun onNetworkStateChanged(oldState: NetworkState2, newState: NetworkState2) = Unit
    }

    init {
        // Because the observer is added in init, androidx replays the events up to the owner's
        // current state, so ON_CREATE still registers the listener if the owner was already
        // created.
        registerLifecycleObserver()
    }

    private fun registerLifecycleObserver() {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> registerNetworkListener()
                Lifecycle.Event.ON_RESUME -> resumeController()
                Lifecycle.Event.ON_PAUSE -> pauseController()
                Lifecycle.Event.ON_DESTROY -> release()
                else -> Unit
            }
        })
    }

    private fun registerNetworkListener() {
        AppRuntimeUtil.addNetworkStateListener(networkListener)
    }

    fun resumeController() {
        controller?.resume()
    }

    fun pauseController() {
        controller?.pause()
    }

    fun refresh(from: String, resumeIfActive: Boolean) {
        // The loading view appears only when retryOnError is set or the call comes from the error
        // view's button; otherwise the current container content stays until a render or the
        // timeout.
        if (retryOnError || from == "Retry") {
            showLoadingView()
        }
        initController(from, resumeIfActive)
        scheduleErrorDisplay()
    }

    fun sendEvent(eventName: String, params: HippyMap) {
        controller?.sendEvent(eventName, params)
    }

    private fun initController(from: String, resumeIfActive: Boolean) {
        // The previous wrapper is destroyed first, so only one wrapper is held at a time.
        controller?.destroy()
        controller = if (evvivoUrl.isBlank()) {
            null
        } else {
            TownEvvivoViewControllerWrapper(context, evvivoUrl, this).also { wrapper ->
                wrapper.activity = controllerProvider?.invoke()
                // The wrapper is resumed now only if the owner is already RESUMED. For example, a
                // refresh during onStart (STARTED) skips this, and the later ON_RESUME resumes it
                // through resumeController.
                if (resumeIfActive && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    wrapper.resume()
                    LogUtil.g("EvvivoViewLoader", "onResume,EvvivoViewLoader")
                }
            }
        }
        LogUtil.g(
            "EvvivoViewLoader",
            "initEvvivoController=${controller?.hashCodeString()}, from=$from, url=$evvivoUrl, webView = $controllerProvider"
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    fun canHandleBack(): Boolean {
        // This returns false when there is no controller. `this` is passed as the handler that
        // receives handleBackPress.
        return controller?.handleBackPress(this) == true
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        controller?.handlePermissionResult(requestCode, permissions, grantResults)
    }


    // If nothing has rendered after 5 seconds, run retryAction or show the error view.
    private fun scheduleErrorDisplay() {
        // Cancelling the previous timer means repeated refreshes restart the 5-second window
        // instead of stacking timers.
        displayJob?.cancel()
        // Launching in the owner's lifecycleScope cancels the timer automatically when the owner
        // is destroyed.
        displayJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(5_000)
            if (!loaded) {
                // retryAction takes precedence; the error view appears only when no action was
                // supplied.
                if (retryAction != null) {
                    retryAction?.invoke()
                } else {
                    showErrorView()
                }
            }
        }
    }

    fun showLoadingView() {
        container?.run {
            removeAllViews()
            addView(
                LayoutInflater.from(this@EvvivoViewLoader.context).inflate(
                    R.layout.fragment_evvivo_loading,
                    this,
                    false
                )
            )
        }
    }

    private fun showErrorView() {
        container?.run {
            removeAllViews()
            val errorView: View = LayoutInflater.from(this@EvvivoViewLoader.context).inflate(
                R.layout.fragment_network_error,
                this,
                false
            )
            errorView.findViewById<View>(R.id.evvivo_widget_empty_btn)
                .setOnClickListener { refresh("Retry", true) }
            addView(errorView)
        }
    }

    private fun showRootView(rootView: HippyRootView) {
        container?.run {
            removeAllViews()
            addView(rootView)
        }
        // Cancelling here keeps a pending timer from replacing the rendered page with the error
        // view.
        loaded = true
        displayJob?.cancel()
        displayJob = null
    }

    fun release() {
        displayJob?.cancel()
        displayJob = null
        // Resetting this means a later refresh will again fall back to retry or error if nothing
        // renders.
        loaded = false
        controller?.destroy()
        controller = null
        AppRuntimeUtil.removeNetworkStateListener(networkListener)
    }

    override fun getCountLiveData(): LiveData<Int?> {
        // The current controller is passed as is, including null when none exists.
        return CacheStatsTracker.countLiveData(controller)
    }

    override fun getCount(): Int {
        return CacheStatsTracker.count(controller)
    }

    override fun onEngineInit(resultCode: HippyEngine.EngineInitStatus, code: Int) {
    }

    override fun onRenderResult(
        resultCode: Int,
        status: Int,
        message: String?,
        rootView: HippyRootView?
    ) {
        // The root view is shown only when all three conditions hold. For example, CODE_OK while
        // offline shows nothing, so the timer later shows retry or error.
        if (AppRuntimeUtil.isNetworkAvailable() && resultCode == EvvivoEngineListener.CODE_OK && rootView != null) {
            showRootView(rootView)
        }
    }

    override fun onProjectReady(projectName: String) {
    }

    override fun handleBackPress() {
        // The controller invokes this when canHandleBack passes this loader as its handler.
        backPressAction?.invoke()
    }

    companion object
}
