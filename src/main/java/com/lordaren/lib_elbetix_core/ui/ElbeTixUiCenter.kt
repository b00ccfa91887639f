/*
 * Acts as the single UI facade of the web container, implementing the loading, title bar, status
 * bar, keyboard and photo-dialog interfaces by forwarding each call to a helper view. Construction
 * pulls the fragment, activity and event manager from mElbeTix. It then picks a half or full
 * loading view, sets up the status bar and strips the content margins when no title bar is wanted.
 * The title bar, keyboard and photo dialog are built lazily on first call. Each helper that gets
 * built is added to viewArrayList, which onElbeTixDestroy releases and empties. Several setters
 * write flags back into the shared mElbeTixParams, and later guards read them.
 */
package com.lordaren.lib_elbetix_core.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.web2.JsCallback
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.contain.IElbeTixEntry
import com.lordaren.lib_elbetix_core.contain.ElbeTixActivity
import com.lordaren.lib_elbetix_core.engine.IElbeTix
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.event.EventManager
import com.lordaren.lib_elbetix_core.ui.bean.keyboard.KeyboardCallData
import com.lordaren.lib_elbetix_core.ui.interfaces.ICommonTitleBarView
import com.lordaren.lib_elbetix_core.ui.interfaces.IKeyBoardView
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingStateView
import com.lordaren.lib_elbetix_core.ui.interfaces.IMediaPhotoDialog
import com.lordaren.lib_elbetix_core.ui.interfaces.IStatusBarView
import com.lordaren.lib_elbetix_core.ui.interfaces.IView
import com.lordaren.lib_elbetix_core.widget.WebCommonTitleBar

/**
 * UI 控制器，统一管理加载、标题栏、状态栏、键盘和图片选择等界面模块
 */
internal class ElbeTixUiCenter(
    private val rootView: ViewGroup,
     val mElbeTixParams: ElbeTixParams,
    private val mElbeTix: IElbeTix,
    private val mElbeTixEntry: IElbeTixEntry
) : ILoadingStateView,
    ICommonTitleBarView, IStatusBarView, IKeyBoardView, IMediaPhotoDialog {
    /**
     * These are assigned in the first init block. The second init block and every lazy builder
     * read them, so that block must stay first.
     */
    private val fragment: Fragment
    private val activity: Activity
    private val eventManager: EventManager
    private val viewArrayList: ArrayList<IView>
    private val mILoadingStateView: ILoadingStateView
    private val mIStatusBarView: IStatusBarView

    /**
     * Built on first use, not at construction. It adds itself to viewArrayList then, so
     * onElbeTixDestroy releases it.
     */
    private val mCommonTitleBarView: ICommonTitleBarView by lazy {
        val commonTitleBarView =
            CommonTitleBarView(fragment, activity, rootView)
        commonTitleBarView.initView(commonTitleBarView.activity, rootView)
        // This installs the default back handling. A later setIOnBackLayoutClickListener on this
        // class reaches the same view only after this default has been set.
        commonTitleBarView.setIOnBackLayoutClickListener(View.OnClickListener { v ->

            mElbeTixEntry.dealOnBackPressedReal {
                // 若点击了返回按钮，则标题栏的关闭按钮不消失
                if (!mElbeTixParams.isNoCache()) {
                    commonTitleBarView.showCloseBtn(true)
                }
            }

        })
        viewArrayList.add(commonTitleBarView)
        commonTitleBarView
    }

    /**
     * Init blocks and property initializers run in textual order, so these fields exist before the
     * next block uses them.
     */
    init {
        this.fragment = mElbeTix.getFragment()
        this.activity = mElbeTix.getActivity()
        this.eventManager = mElbeTix.getEventManager();
        this.viewArrayList = ArrayList<IView>()
    }

    init {
        val loadingStateView: ILoadingStateView
        val iView : IView
        // A transparent page gets the half view, which auto-hides after 15 s. Any other page gets
        // the full view with a white background.
        if (mElbeTixParams.isTransparent) {
            val loadingStateHalfView: LoadingStateHalfView =
                LoadingStateHalfView()
            loadingStateView = loadingStateHalfView
            iView = loadingStateHalfView
        } else {
            val loadingStateFullView: LoadingStateFullView =
                LoadingStateFullView()
            loadingStateView = loadingStateFullView
            iView = loadingStateFullView
        }
        // Both loading implementations call startLoading inside initView, so the page shows
        // loading from construction until stopLoading or onWebLoadingEnd.
        iView.initView(activity, rootView)
        // Registered so onElbeTixDestroy releases it.
        viewArrayList.add(iView)
        mILoadingStateView = loadingStateView
        val statusBarView = StatusBarView()
        statusBarView.initView(activity, rootView)
        viewArrayList.add(statusBarView)

        // Outside ElbeTixActivity the status bar is created and registered but keeps its default
        // mode.
        if (activity is ElbeTixActivity) {// 只有自己容器才进行初始化
            statusBarView.setStatusMode(true)
            // Visibility is the inverse of isImmersive. setStatusBarShow later keeps the two in
            // step.
            statusBarView.setStatusBarShow(!mElbeTixParams.isImmersive)
            statusBarView.setStatusBarFullScreen(mElbeTixParams.isHardwareAccelerated)
        }
        mIStatusBarView = statusBarView
        // The margin step reads isShowTitleBar as it stands at construction.
        initUIWidget(rootView)
    }

    override fun hideTitleBar() {
        // Clearing the flag makes setTitle and setShareMenu return early afterwards. The call
        // below builds the title bar if it does not exist yet.
        mElbeTixParams.isShowTitleBar = (false)
        mCommonTitleBarView.hideTitleBar()
    }

    override fun setShareMenu(arrowColor: String?) {
        // This returns before touching the lazy property, so a hidden bar is not created just to
        // set a menu.
        if (!mElbeTixParams.isShowTitleBar) {
            return
        }
        mCommonTitleBarView.setShareMenu(arrowColor)
    }


    override fun setStatusBarShow(isShow: Boolean) {
        // The flag is stored inverted: for example, hiding the bar marks the page immersive.
        mElbeTixParams.setImmersive(!isShow)
        mIStatusBarView.setStatusBarShow(isShow)
    }


    override fun setTitle(title: String) {
        if (!mElbeTixParams.isShowTitleBar()) {
            return
        }
        mCommonTitleBarView.setTitle(title)
    }

    override fun showCloseBtn(isShow: Boolean) {
        // 不缓存页面时不改变关闭按钮
        if (mElbeTixParams.isNoCache()) {
            return
        }
        mCommonTitleBarView.showCloseBtn(isShow)
    }



    override fun showTitleBar() {
        mElbeTixParams.setShowTitleBar(true)
        mCommonTitleBarView.showTitleBar()
    }

    /**
     * This runs once from init. A later showTitleBar does not put these margins back.
     */
    private fun initContentView(parentView: ViewGroup) {
        val rootLayout = parentView.findViewById<FrameLayout>(R.id.content)
        if (!mElbeTixParams.isShowTitleBar()) {
            val layoutParams = rootLayout.layoutParams
            // Only RelativeLayout parameters are zeroed; any other layout parameter type is left
            // unchanged.
            val params =
                if (layoutParams is RelativeLayout.LayoutParams) layoutParams else null
            if (params != null) {
                params.setMargins(0, 0, 0, 0)
                rootLayout.layoutParams = params
            }
        }
    }

    fun onElbeTixDestroy() {
        // Only helpers created so far are in the list. Lazy views that were never touched are
        // never built, so they need no release.
        for (iView in viewArrayList) {
            iView.release()
        }
        viewArrayList.clear()
    }

    fun changeUiWithAction(action: String?) {}


    /**
     * This is declared after the init blocks, so its delegate is unset while they run, and init
     * code must not read it. It registers itself for release on first use.
     */
    private val mKeyBoardView: IKeyBoardView by lazy {
        val keyBoardView =
            KeyBoardView(fragment)
        keyBoardView.initView(activity, rootView)
        viewArrayList.add(keyBoardView)
        keyBoardView
    }

    override fun hideKeyBoard() {
        mKeyBoardView.hideKeyBoard()
    }

    override fun showKeyBoard(data: KeyboardCallData, iOldWebViewBridgeCallBack: JsCallback) {
        mKeyBoardView.showKeyBoard(data, iOldWebViewBridgeCallBack)
    }


    /**
     * This gets the event manager and entry so the dialog can act for the page. It registers for
     * release on first use.
     */
    private val mMediaPhotoDialog: IMediaPhotoDialog by lazy {
        val mediaPhotoDialog =
            MediaPhotoDialogPhotoDialog(fragment, activity, eventManager, mElbeTixEntry)
        mediaPhotoDialog.initView(mediaPhotoDialog.activity, rootView)
        viewArrayList.add(mediaPhotoDialog)
        mediaPhotoDialog
    }

    override fun openPicChooseDialog(cmdApi: IElbeTixAction) {
        mMediaPhotoDialog.openPicChooseDialog(cmdApi)
    }

    override fun startLoading() {
        mILoadingStateView.startLoading();
    }

    override fun stopLoading() {
        mILoadingStateView.stopLoading();
    }

    override fun updateProgress(progress: Int) {
        mILoadingStateView.updateProgress(progress);
    }


    /**
     * 用于初始化自己后续要使用的UI模块
     */
    private fun initUIWidget(parentView: ViewGroup) {
        initContentView(parentView)
    }

    /**
     * 网页加载结束时停止加载动画
     */
    fun onWebLoadingEnd() {
        // This does the same as stopLoading, for callers reacting to page-load completion.
        mILoadingStateView.stopLoading()
    }

    override fun isLoading(): Boolean {
        // Both loading views set their flag inside a main-thread post, so right after startLoading
        // returns this can still read false.
        return mILoadingStateView.isLoading()
    }


    fun onWebLoadingProgress(newProgress: Int) {

    }

    companion object {
        private const val TAG = "ElbeTixUiCenter"
    }

    override fun setIOnBackLayoutClickListener(listener: View.OnClickListener) {
        mCommonTitleBarView.setIOnBackLayoutClickListener(listener)
    }

    override fun setShareClickListener(shareClickListener: WebCommonTitleBar.OnRightBtnClickListener) {
        mCommonTitleBarView.setShareClickListener(shareClickListener)
    }

    override fun setStatusBarFullScreen(isFullScreen: Boolean) {
        mIStatusBarView.setStatusBarFullScreen(isFullScreen)
    }

    override fun setStatusBarLightMode(lightMode: Boolean) {
        mIStatusBarView.setStatusBarLightMode(lightMode)
    }

    override fun setStatusMode(isWebIW: Boolean) {
        mIStatusBarView.setStatusMode(isWebIW)
    }
}
