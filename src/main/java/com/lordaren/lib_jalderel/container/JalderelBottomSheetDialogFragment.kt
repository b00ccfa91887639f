/*
 * Shows a Jalderel page in a full-screen, bottom-sheet style DialogFragment.
 * DialogHelper.createAndShow either packs the page name, tag, data and render strategy into a new
 * fragment's arguments or reuses a fragment already added under that tag, then registers it with
 * ContainerCenter and shows it. onCreateView reads those arguments through the private getters,
 * builds a KaraokeJalderelView into a fresh FrameLayout and records the bottom navigation-bar
 * inset in paddingBottom, which onViewCreated later uses to size the view. Lifecycle and event
 * calls are forwarded to the page view, and onDestroyView asks ContainerCenter to close the same
 * tag.
 */
package com.lordaren.lib_jalderel.container

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.adapter.LogAdapter
import com.lordaren.modular.common.base.util.DensityUtil
import container.ContainerCenter
import container.JalderelDialog
import java.lang.ref.WeakReference
import jalderel.page.RenderStrategy
import org.json.JSONObject
import res.StyleRes

/**
 * Shows a Jalderel page as a dialog and is registered with ContainerCenter under its tag. When there
 * is no page, jalderelView stays null and every callback below does nothing.
 */
class JalderelBottomSheetDialogFragment : DialogFragment(), JalderelDialog {
    private var jalderelView: KaraokeJalderelView? = null

    /**
     * Bottom navigation-bar inset, set in onCreateView and subtracted from the screen height in
     * onViewCreated; it stays 0 when no inset can be read.
     */
    private var paddingBottom = 0

    /**
     * The pageData bundle is read from the arguments once per fragment and then cached, and a
     * missing bundle becomes Bundle.EMPTY.
     */
    private val pageDataLazy = lazy {
        arguments?.getBundle("pageData") ?: Bundle.EMPTY
    }

    override fun getTheme(): Int {
        return StyleRes.JalderelFullscreenBottomSheetStyle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A blank page name yields an empty view and no jalderelView.
        if (pageName.isBlank()) {
            LogAdapter.e("JalderelBottomSheetDialogFragment", "page is null")
            return FrameLayout(inflater.context)
        }
        val frameLayout = FrameLayout(inflater.context)
        jalderelView = KaraokeJalderelView(
            PageInfo.ViewPageInfo(
                context = context ?: inflater.context,
                pageName = pageName,
                pageData = pageData,
                tag = pageTag,
                loadStrategy = loadStrategy,
                container = frameLayout,
                isDialog = true,
                disableJalderelPageEvent = true,
                parentContainer = 3
            )
        )

        // From Android 11 (R) on, the navigation-bar insets of the activity's current window
        // metrics are used as bottom minus top, so bottom 126 and top 0 give 126. Earlier releases
        // use the deprecated system window bottom inset. In both branches a missing activity,
        // window or inset yields 0.
        paddingBottom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.windowManager?.currentWindowMetrics?.windowInsets?.getInsets(WindowInsets.Type.navigationBars())?.let { it.bottom - it.top } ?: 0
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.decorView?.rootWindowInsets?.systemWindowInsetBottom ?: 0
        }
        LogAdapter.i("JalderelBottomSheetDialogFragment", "paddingBottom: $paddingBottom")

        frameLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        return frameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogAdapter.i("JalderelBottomSheetDialogFragment", "onDestroyView $pageTag")
        jalderelView?.onDetach()
        ContainerCenter.closeContainerLater(pageTag)
    }

    override fun onPause() {
        super.onPause()
        LogAdapter.i("JalderelBottomSheetDialogFragment", "onPause $pageTag")
        jalderelView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogAdapter.i("JalderelBottomSheetDialogFragment", "onResume $pageTag")
        jalderelView?.onResume()

    }

    override fun onStart() {
        super.onStart()
        LogAdapter.i("JalderelBottomSheetDialogFragment", "onStart $pageTag")
    }

    override fun onStop() {
        LogAdapter.i("JalderelBottomSheetDialogFragment", "onStop $pageTag")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The height is set in a posted runnable, after the view has been attached and given
        // layout params; a screen height of 2340 and a paddingBottom of 126 give a height of 2214.
        view.post {
            view.layoutParams = view.layoutParams.apply {
                height = DensityUtil.getScreenHeight(view.context) - paddingBottom
            }
        }
    }

    override fun onReceiveEvent(consume: (event: String, JSONObject) -> Boolean) {
        jalderelView?.onReceiveEvent(consume)
    }

    override fun sendEvent(event: String, data: Map<String, Any>) {
        jalderelView?.sendEvent(event, data)
    }

    // 渲染策略
    private val loadStrategy: Int
        get() = arguments?.getString("load_strategy")
            ?.toIntOrNull()
            ?: RenderStrategy.LocalFirst.ordinal

    private val pageName: String
        get() = arguments?.getString("pageName") ?: ""

    private val pageNameValue: String
        get() = pageName

    private val pageData
        get() = pageDataLazy.value

    /**
     * The tag is stored under the key pageTag here, set by createFragment; when it is absent the
     * tag falls back to the page name.
     */
    private val pageTag: String
        get() = arguments?.getString("pageTag") ?: pageNameValue

    companion object DialogHelper {
        private var currentDialog = WeakReference<DialogFragment>(null)

        private fun createFragment(dialogInfo: PageInfo.DialogPageInfo): JalderelBottomSheetDialogFragment {
            val dialogFragment = JalderelBottomSheetDialogFragment()
            val bundle = Bundle()
            bundle.putString("pageName", dialogInfo.pageName)
            bundle.putString("pageTag", dialogInfo.tag)
            bundle.putBundle("pageData", dialogInfo.pageData)
            bundle.putString("pageResId", dialogInfo.name)
            bundle.putString("load_strategy", dialogInfo.loadStrategy.toString())
            dialogFragment.arguments = bundle
            return dialogFragment
        }

        @JvmStatic
        fun createAndShow(dialogInfo: PageInfo.DialogPageInfo): JalderelBottomSheetDialogFragment? {
            // A destroyed FragmentManager cannot show anything, so null is returned and nothing is
            // registered.
            if (dialogInfo.fragmentManager.isDestroyed) {
                return null
            }
            // 优先复用同 tag 的已有弹窗
            val newDialogFragment = dialogInfo.fragmentManager.findFragmentByTag(dialogInfo.tag) as? JalderelBottomSheetDialogFragment
                ?: createFragment(dialogInfo)
            // Registration happens before showing and whether or not showSafely actually shows the
            // fragment, so the returned fragment is registered even when the host state is already
            // saved.
            ContainerCenter.registerContainer(dialogInfo.tag, newDialogFragment)
            showSafely(newDialogFragment, dialogInfo.fragmentManager, dialogInfo.tag)
            return newDialogFragment
        }

        private fun showSafely(newDialogFragment: DialogFragment, fragmentManager: FragmentManager, tag: String) {
            // 先尝试关闭该 DialogFragment，异常时忽略
            runCatching {
                // Dismissing first removes a reused fragment so that show can add it again under
                // the same tag.
                newDialogFragment.dismissAllowingStateLoss()
            }
            // 仅当宿主仍可用且状态未保存时再进行显示
            if (!fragmentManager.isDestroyed && !fragmentManager.isStateSaved) {
                // Committing after the state is saved would throw IllegalStateException, which is
                // why the check above skips showing in that case.
                newDialogFragment.show(fragmentManager, tag)
                // 立即执行一次挂起事务
                fragmentManager.executePendingTransactions()
            }
        }
    }
}
