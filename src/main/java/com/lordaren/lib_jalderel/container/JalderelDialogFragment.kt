/*
 * Shows a jalderel page inside a bottom-sheet dialog fragment and passes lifecycle calls and
 * events on to it. showDialog either reuses the fragment already under the dialog tag or builds
 * one whose arguments carry the page name, tag, data and load strategy. It registers that fragment
 * with ContainerCenter under the tag and then shows it synchronously. onCreateView turns the
 * arguments back into a ViewPageInfo and builds a KaraokeJalderelView on a FrameLayout, and the
 * pause, resume, detach and event methods forward to that view. onDestroyView hands the same tag
 * to ContainerCenter.closeContainerLater, so the tag given at show time is the key for both
 * registering and closing.
 */
package com.lordaren.lib_jalderel.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import com.lordaren.modular.common.base.util.DensityUtil
import app.adapter.LogAdapter
import container.ContainerCenter
import container.JalderelDialog
import jalderel.page.RenderStrategy
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 *  desc:  dialog fragment
 */
class JalderelDialogFragment : KaraokeBottomSheetFragment(), JalderelDialog {

    companion object {
        @JvmField
        var fragmentRef = WeakReference<DialogFragment>(null)

        /**
         * This is read once through pageDataLazy, and a fragment built without a pageData bundle
         * gets Bundle.EMPTY.
         */
        private fun readPageData(fragment: JalderelDialogFragment): Bundle {
            return fragment.arguments?.getBundle("pageData") ?: Bundle.EMPTY
        }

        private fun applyScreenSize(view: View) {
            // This runs from a post in onViewCreated, so the view already has layout params; the
            // cast throws if they are still null. Both dimensions are replaced by the screen size
            // from DensityUtil, overriding whatever size the sheet laid out.
            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = DensityUtil.getScreenHeight(view.context)
            layoutParams.width = DensityUtil.getScreenWidth(view.context)
            view.layoutParams = layoutParams
        }

        fun showSafely(fragment: DialogFragment, manager: FragmentManager, tag: String) {
            // Dismissing first lets a reused instance be shown again, and any exception from the
            // dismiss is swallowed.
            runCatching {
                fragment.dismissAllowingStateLoss()
            }
            fragment.show(manager, tag)
            // Runs the show transaction now, so the fragment is added before showDialog returns
            // it.
            manager.executePendingTransactions()
        }

        fun createFragment(dialogInfo: PageInfo.DialogPageInfo): JalderelDialogFragment {
            return JalderelDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("pageName", dialogInfo.pageName)
                    putString("pageTag", dialogInfo.tag)
                    putBundle("pageData", dialogInfo.pageData)
                    // The strategy is stored as a string: for example, 2 becomes "2", and the
                    // loadStrategy getter parses it back to 2.
                    putString("load_strategy", dialogInfo.loadStrategy.toString())
                }
            }
        }

        @JvmStatic
        fun showDialog(dialogInfo: PageInfo.DialogPageInfo): JalderelDialogFragment? {
            // A destroyed manager cannot take new transactions, so nothing is registered or shown
            // and the caller gets null.
            if (dialogInfo.fragmentManager.isDestroyed) {
                return null
            }
            val existingFragment = dialogInfo.fragmentManager.findFragmentByTag(dialogInfo.tag)
            // A fragment already under this tag is reused only if it is a JalderelDialogFragment.
            // Anything else under the tag gets a new fragment.
            val targetFragment = existingFragment as? JalderelDialogFragment ?: createFragment(dialogInfo)
            ContainerCenter.registerContainer(dialogInfo.tag, targetFragment)
            showSafely(targetFragment, dialogInfo.fragmentManager, dialogInfo.tag)
            return targetFragment
        }
    }

    /**
     * The value is cached after the first read, so changes made to the arguments later are not
     * seen.
     */
    private val pageDataLazy = lazy { readPageData(this) }

    private var jalderelView: KaraokeJalderelView? = null

    val pageName: String
        get() = arguments?.getString("pageName") ?: ""

    val pageData: Bundle
        get() = pageDataLazy.value

    val pageTag: String
        get() = arguments?.getString("pageTag") ?: ""

    /**
     * A missing or non-numeric value, such as "x", falls back to LocalFirst.ordinal.
     */
    val loadStrategy: Int
        get() = arguments?.getString("load_strategy")?.toIntOrNull()
            ?: RenderStrategy.LocalFirst.ordinal

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // With a blank page name no jalderelView is created, so lifecycle and event forwarding below
        // do nothing.
        if (pageName.isBlank()) {
            LogAdapter.e("JalderelDialogFragment", "page is null")
            return FrameLayout(inflater.context)
        }

        val frameLayout = FrameLayout(container?.context ?: inflater.context)
        val pageInfo = PageInfo.ViewPageInfo(
            context = container?.context ?: inflater.context,
            pageName = pageName,
            pageData = pageData,
            tag = pageTag,
            loadStrategy = loadStrategy,
            container = frameLayout,
            addToContainer = true,
            autoAttach = true,
            syncRenderingWhenPageAppear = false,
            parentContainer = 3
        )

        // The view gets frameLayout as its container, along with the same tag, strategy and data
        // as the arguments.
        jalderelView = KaraokeJalderelView(pageInfo)
        return frameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        jalderelView?.onDetach()
        // Pairs with registerContainer in showDialog, which used the same tag.
        ContainerCenter.closeContainerLater(pageTag)
    }

    override fun onPause() {
        super.onPause()
        LogAdapter.i("JalderelDialogFragment", "onPause $pageTag")
        jalderelView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogAdapter.i("JalderelDialogFragment", "onResume $pageTag")
        jalderelView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        LogAdapter.i("JalderelDialogFragment", "onStart $pageTag")
    }

    override fun onStop() {
        super.onStop()
        LogAdapter.i("JalderelDialogFragment", "onStop $pageTag")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post {
            applyScreenSize(view)
        }
    }

    /**
     * Both event methods do nothing while jalderelView is null, that is, before onCreateView or
     * when the page name was blank.
     */
    override fun onReceiveEvent(consume: (event: String, data: JSONObject) -> Boolean) {
        jalderelView?.onReceiveEvent(consume)
    }

    override fun sendEvent(event: String, data: Map<String, Any>) {
        jalderelView?.sendEvent(event, data)
    }
}
