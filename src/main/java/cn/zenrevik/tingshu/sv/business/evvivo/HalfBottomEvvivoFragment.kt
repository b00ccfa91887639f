/*
 * Full-screen dialog that hosts a page loaded through EvvivoService from a URL passed in the
 * "jumpUrl" argument. onCreate sets the style, has the router inject evvivoUrl and registers a
 * local broadcast receiver. onCreateView then builds the view helper with a config whose callbacks
 * lead back into this fragment, and starts the first load. The HostPage from createBridgeHandler
 * turns back presses and finish requests into dismiss and answers reload requests by loading
 * again. The helper and container exist only from onCreateView to onDestroyView, while the
 * receiver lives from onCreate to onDestroy, so a broadcast outside that window finds a null
 * helper and does nothing.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.garlerio.EvvivoViewLoaderConfig
import app.res.StyleRes2
import app.webbridge2.BridgeRequest
import app.webbridge2.HostPage
import app.webbridge2.HostPageDefaults
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import zenrodor.LayoutRes2
import org.json.JSONObject
import router.Router

@Route(path = "/evvivoModule/evvivo/half/fragment")
class HalfBottomEvvivoFragment: DialogFragment() {

    companion object

    /**
     * Filled only by Router.inject in onCreate. If the "jumpUrl" argument is absent or null it
     * stays unset, and any later read, such as the log or onCreateView, throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "jumpUrl")
    lateinit var evvivoUrl: String

    private var container: ViewGroup? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. Every user goes through a null-safe call,
     * so calls outside the view's lifetime are skipped.
     */
    private var evvivoViewHelper: EvvivoService.EvvivoViewHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it runs before the dialog is created, which is why it is
        // here and not later.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes2.FullSreenDialogTheme)
        // Must run before anything reads evvivoUrl: the log below, onCreateView and currentUrl.
        Router.getInstance().inject(this)
        LogUtil.g("HalfBottomEvvivoFragment", "evvivo url $evvivoUrl")
        // Registered in onCreate and unregistered in onDestroy. The receiver therefore outlives
        // the view, which is why it reaches evvivoViewHelper only through a null-safe call.
        registerBroadcastReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The two-argument inflate attaches to a non-null container and returns that container.
        // With a null container it returns the layout's own root. The cast on the next line
        // requires the returned view to be a ViewGroup.
        val containerView = inflater.inflate(LayoutRes2.fragment_evvivo_instance, container)
        this.container = containerView as ViewGroup
        // The config receives the injected URL plus three callbacks into this fragment. iWebView
        // builds a fresh HostPage, timeoutHandler calls onEvvivoLoaded, and backPressedHandler
        // dismisses the dialog.
        evvivoViewHelper = EvvivoService.getEvvivoService().createEvvivoViewHelper(
            requireContext(),
            this.container,
            this,
            EvvivoViewLoaderConfig(
                evvivoUrl,
                iWebView = {
                    createBridgeHandler()
                },
                timeoutHandler = {
                    onEvvivoLoaded()
                },
                backPressedHandler = {
                    handleBackPress()
                },
                firstVisibleLoading = false,
            )
        )
        // The string is a source tag. The same call is made again with other tags for a bridge
        // reload request and for the switch broadcast.
        evvivoViewHelper?.loadEvvivoView("half_bottom_hipppy_fragment_create", true)
        return this.container
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate, so the receiver is released
        // exactly once per fragment instance.
        unregisterBroadcastReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the helper turns later receiver and bridge reloads into no-ops instead of
        // acting on a destroyed view.
        evvivoViewHelper = null
        container = null
    }

    fun onEvvivoLoaded() {

    }

    fun createBridgeHandler(): HostPage {
        return object : HostPage {
            override fun dealOnBackPressedReal(): Boolean {
                // Returning true marks the back press as handled after the dialog has been
                // dismissed through finish.
                finish()
                return true
            }

            override fun getContext(): Context {
                // requireContext throws if the fragment is no longer attached, so bridge calls
                // that need a context must arrive while attached.
                return requireContext()
            }

            override fun getKeyboardView(): View? {
                return null
            }

            override fun getPlatform(): Int {
                return HostPageDefaults.getPlatform(this)
            }

            override fun setForbidSlip(forbid: Boolean) {

            }

            override fun onBridgeInit() {

            }

            override fun finish() {
                dismiss()
            }

            override fun currentUrl(): String {
                // Reports the injected URL even after a reload, since nothing reassigns evvivoUrl.
                return evvivoUrl
            }

            override fun handleAction(request: BridgeRequest<*, *>?): Boolean {
                // "evvivoReload" is answered here by reloading in place. Every other request goes
                // to the default host handling.
                if (request?.name == "evvivoReload") {
                    // Reloads in place through the same helper instead of rebuilding the view, and
                    // returns true so the default handling is skipped.
                    evvivoViewHelper?.loadEvvivoView("activity_create", true)
                    return true
                }
                return HostPageDefaults.handleAction(this, request)
            }

            override fun onExtendModelAdd() {
                HostPageDefaults.onExtendModelAdd(this)
            }

            override fun getBaseFragment(): Fragment {
                // Gives the bridge the outer dialog fragment, not the anonymous HostPage.
                return this@HalfBottomEvvivoFragment
            }

            override fun sendEvent(p0: String?, p1: String?): Boolean {
                // Reports false for every event and does not forward it.
                return false
            }

            override fun attachKeyboardFragment(p0: Fragment?) {

            }

            override fun setWindow(p0: String?, p1: String?, p2: String?) {

            }

            override fun callback(p0: String?, p1: String?) {

            }

            override fun callback(p0: JSONObject?) {

            }

        }
    }

    fun handleBackPress() {
        // Target of the config's backPressedHandler, so back presses reported by the helper
        // dismiss the dialog.
        dismiss()
    }

    override fun onPause() {
        super.onPause()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.g("HalfBottomEvvivoFragment", "HalfBottomEvvivoFragment onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results go to the helper that made the request. After onDestroyView they are
        // dropped.
        evvivoViewHelper?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Created once per fragment, so registration and unregistration use the same instance;
     * LocalBroadcastManager matches receivers by instance.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_logout_success" -> {
                    // Uses the state-loss variant because a broadcast can arrive after
                    // onSaveInstanceState, when a plain dismiss would throw.
                    dismissAllowingStateLoss()
                }
                "action_switch_success" -> {
                    LogUtil.l("HalfBottomEvvivoFragment", "BroadcastReceiver[] receive ACTION_SWITCH_SUCCESS")
                    evvivoViewHelper?.loadEvvivoView("ACTION_SWITCH_SUCCESS", true)
                }

            }
        }
    }

    fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction("action_switch_success")
        filter.addAction("action_logout_success")
        // Registers with the process-wide manager obtained from the application context, so only
        // the filter's two actions reach this receiver, whatever the fragment's own context is.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
            .registerReceiver(mBroadcastReceiver, filter)
    }

    fun unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).unregisterReceiver(mBroadcastReceiver)
    }
}
