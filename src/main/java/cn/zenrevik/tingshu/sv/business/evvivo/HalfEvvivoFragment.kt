/*
 * Hosts a view controller wrapper built from a URL that Router injects from the fragment
 * arguments, and forwards activity results, permission results, back presses, pause, resume and
 * destroy to it. onCreate must run first: it injects evvivoUrl and then builds the controller, so
 * until then every forwarding call finds a null controller and does nothing. Count queries pass
 * the controller, possibly null, to CacheStatsTracker.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.utils.LogUtils
import com.tencent.threadpool.d_2
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.evvivo.ui.TownEvvivoViewControllerWrapper
import app.state.CountSource
import zenrodor.LayoutRes2
import app.evvivo.update.EvvivoEngineListener
import router.Router
import cache.CacheStatsTracker

@Deprecated(message = "无用")
class HalfEvvivoFragment : BaseFragment(), EvvivoEngineListener,
    HippyEngine.BackPressHandler, CountSource {
    companion object {
        const val TAG = "HalfEvvivoFragment"
        const val MODULE_NAME = "half_evvivo"
        const val LAYER_KEY = "KEY_LAYER"
    }

    private var rootView: ViewGroup? = null

    /**
     * Stays null until onCreate assigns it, which is why every use goes through a safe call.
     */
    private var evvivoController: TownEvvivoViewControllerWrapper? = null

    @Autowired(name = "jumpUrl")
    lateinit var evvivoUrl: String

    override fun onRenderResult(
        resultCode: Int,
        code: Int,
        message: String?,
        view: HippyRootView?
    ) {
        LogUtils.i(TAG, "onEvvivoViewCreateResult resultCode = $resultCode")
        // Only a successful result with a non-null view reaches the post; any other result is only
        // logged.
        if (resultCode == EvvivoEngineListener.CODE_OK && view != null) {

            // Posts an empty task to the thread pool
            d_2.d.g(
                Runnable {
                }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The controller sees the result before the base class does.
        evvivoController?.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before evvivoUrl is read: it is lateinit, and if the arguments hold no non-null
        // "jumpUrl", the next line throws UninitializedPropertyAccessException.
        Router.getInstance().inject(this)
        LogUtil.g(TAG, "evvivo url $evvivoUrl")
        // This fragment is passed as the third argument, in its role as an EvvivoEngineListener.
        evvivoController = TownEvvivoViewControllerWrapper(requireContext(), evvivoUrl, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the base class finishes its teardown before the
        // controller is destroyed.
        evvivoController?.destroy()
    }

    override fun onPause() {
        super.onPause()
        evvivoController?.pause()
    }

    override fun onResume() {
        super.onResume()
        evvivoController?.resume()
    }

    override fun getCount(): Int {
        // Before onCreate the tracker receives a null controller.
        return CacheStatsTracker.count(evvivoController)
    }

    override fun onProjectReady(projectName: String) {

    }

    override fun handleBackPress() {
        evvivoController?.handleBackPress(this)
    }

    override fun getPageName(): String {
        return ""
    }

    override fun onEngineInit(resultCode: HippyEngine.EngineInitStatus, code: Int) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the container only supplies layout parameters. The cast throws
        // ClassCastException if the layout root is not a ViewGroup.
        rootView = inflater.inflate(LayoutRes2.fragment_evvivo_instance, container, false) as ViewGroup
        return rootView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // super is not called here, so permission results reach only the controller.
        evvivoController?.handlePermissionResult(requestCode, permissions, grantResults);
    }

    override fun getCountLiveData(): LiveData<Int?> {
        // Gives the same count as getCount, but as observable LiveData keyed on the current
        // controller.
        return CacheStatsTracker.countLiveData(evvivoController)
    }
}
