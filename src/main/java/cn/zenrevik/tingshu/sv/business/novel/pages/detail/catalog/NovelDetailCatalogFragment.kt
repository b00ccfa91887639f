/*
 * Shows the chapter catalog as a fragment on the detail page and opens the reader when a chapter
 * is tapped. The companion holds screen-derived heights, evaluated once on first use.
 * openCatalogFragment stores the catalog height before creating the fragment, and bindViews later
 * reads it to size the root view. After the root view is created, the catalog content view is
 * bound to the presenter's repository, read once through a lazy, together with a click handler
 * that launches the reader. Opening replaces any earlier fragment under the same tag in one
 * synchronous transaction, and closing removes it.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.catalog.NovelCatalogContentView
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailPresenter
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.common.base.util.ScreenUtil2
import app.reader.model.ReaderModel
import app.resources6.IdRes2
import app.resources6.LayoutRes2
import novel.reader.NovelReader

/**
 * 详情页目录fragment
 */
@Suppress("UNCHECKED_CAST")
class NovelDetailCatalogFragment constructor(
    val presenter: NovelDetailPresenter? = null
) : NovelContextFragment() {
    /**
     * Assigned in bindViews; stays null if the layout lacks that id, and then initEvent binds
     * nothing.
     */
    private var mNovelCatalogContentView: NovelCatalogContentView? = null
    /**
     * Title view found in bindViews; it is null until the root view has been created.
     */
    var mCatalogTitleText: View? = null

    companion object {
        private const val TAG = "NovelDetailCatalogFragment"

        // Tab的高度：60dp + AppBar状态栏高度
        private val H = DensityUtil.dpToPx(60) + ScreenUtil2.getStatusBarHeight()

        // 根布局默认高度
        private var I = DensityUtil.getScreenHeight(Global.c()) - ScreenUtil2.getNavigationBarHeight(Global.getContext())

        // 内容区域高度 默认为屏幕高度减去状态栏和Tab高度
        private var J = I - H

        // 屏幕高度的1/4
        private val K = (DensityUtil.getScreenHeight(Global.getContext())/4.0f).toInt()

        fun getDefaultRootHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[331].toInt() shr 1) and 1) > 0) {
                val switchResult = SwordProxy.proxyOneArg(null, this, 2650)
                if (switchResult.isSupported) {
                    return switchResult.result as Int
                }
            }
            // Used by openCatalogFragment whenever it is given a root height of 0.
            return I
        }

        fun getCatalogHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[332].toInt() and 1) > 0) {
                val switchResult = SwordProxy.proxyOneArg(null, this, 2657)
                if (switchResult.isSupported) {
                    return switchResult.result as Int
                }
            }
            // Returns the last value passed to setCatalogHeight, or I - H before any call.
            return J
        }

        fun getCollapsedHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[332].toInt() shr 4) and 1) > 0) {
                val switchResult = SwordProxy.proxyOneArg(null, this, 2661)
                if (switchResult.isSupported) {
                    return switchResult.result as Int
                }
            }
            // A quarter of the screen height, truncated toward zero.
            return K
        }

        fun getTitleBarHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[330].toInt() shr 4) and 1) > 0) {
                val switchResult = SwordProxy.proxyOneArg(null, this, 2645)
                if (switchResult.isSupported) {
                    return switchResult.result as Int
                }
            }
            return H
        }

        fun setCatalogHeight(height: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[332].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(height, this, 2658).isSupported
            ) {
                return
            }
            // Must run before the fragment's root view is created, because bindViews reads J at
            // that point.
            J = height
        }

        fun openCatalogFragment(
            fm: FragmentManager,
            presenter: NovelDetailPresenter?,
            rootHeight: Int,
            @IdRes layoutId: Int
        ) : NovelDetailCatalogFragment? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[333].toInt() and 1) > 0) {
                val switchResult = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        fm,
                        presenter,
                        rootHeight,
                        layoutId
                    ),
                    this,
                    2665
                )
                if (switchResult.isSupported) {
                    return switchResult.result as NovelDetailCatalogFragment?
                }
            }
            LogUtil.g(
                TAG, "openCatalogFragment:" +
                        " mRootHeight = $rootHeight, mDefaultRootHeight = ${getDefaultRootHeight()}"
            )
            try {
                // A root height of 0 falls back to the default, and the catalog gets whatever
                // remains below the title bar.
                val initalHeight = if(rootHeight == 0) getDefaultRootHeight() else rootHeight
                setCatalogHeight(initalHeight - getTitleBarHeight())
                // The earlier fragment is found before the new one is added under the same tag, so
                // this lookup never returns the new instance.
                val preFragment =
                    fm.findFragmentByTag(TAG)
                val catalogFragment = NovelDetailCatalogFragment(presenter)
                // The add and the remove share one transaction, so the old catalog leaves in the
                // same step that the new one appears. The transaction is kept off the back stack.
                val ft = fm.beginTransaction().disallowAddToBackStack()
                    .add(
                        layoutId,
                        catalogFragment,
                        TAG
                    )
                // 移除之前的目录 Fragment
                preFragment?.run {
                        ft.remove(this)
                }
                // Runs synchronously even after state is saved, so the fragment is already added
                // when it is returned; any exception makes the method return null instead.
                ft.commitNowAllowingStateLoss()
                return catalogFragment
            } catch (e : Exception) {
                return null
            }
        }

        fun closeCatalogFragment(fm: FragmentManager): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[335].toInt() and 1) > 0) {
                val switchResult = SwordProxy.proxyOneArg(fm, this, 2681)
                if (switchResult.isSupported) {
                    return switchResult.result as Boolean
                }
            }
            LogUtil.g(TAG, "closeCatalogFragment")
            try {
                val lastFragment =
                    fm.findFragmentByTag(TAG)
                // With no fragment under the tag, nothing is removed and true is still returned;
                // false comes only from an exception.
                lastFragment?.run {
                    fm.beginTransaction()
                        .remove(this)
                        .commitNowAllowingStateLoss()
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    /**
     * Evaluated on the first getCatalogProvider call and kept afterwards; without a presenter it
     * stays null.
     */
    private val catalogProvider: Lazy<NovelReader?> = lazy {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[336].toInt() shr 6) and 1) > 0) {
            val switchResult = SwordProxy.proxyOneArg(this, null, 2695)
            if (switchResult.isSupported) {
                return@lazy switchResult.result as NovelReader?
            }
        }
        presenter?.getRepository()
    }

    private fun bindViews(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[335].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 2684).isSupported
        ) {
            return
        }
        mNovelCatalogContentView =
            view.findViewById(IdRes2.catalog_content_view)
        mCatalogTitleText =
            view.findViewById(IdRes2.tab_catalog_title)
        // Replaces the root's layout params with full width and height J as read now, so
        // setCatalogHeight must already have run.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            J
        )
    }

    private fun initEvent() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[336].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2689).isSupported
        ) {
            return
        }
        // Has no effect when the content view was not found in bindViews.
        mNovelCatalogContentView?.bind(
            this,
            getCatalogProvider(),
            NovelCatalogContentView.Scenes.Detail,
            { chapterModel: ReaderModel ->
                val switches = SwordSwitches.switches1
                if (switches != null && ((switches[337].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(this, chapterModel), null, 2702).isSupported
                ) {
                    return@bind
                }
                LogUtil.g(TAG, "mNovelCatalogContentView#ItemClick : chapterModel = $chapterModel")

                // The reader opens at the tapped chapter's novel and chapter ids; the source page
                // comes from the presenter's param and is null when there is no presenter.
                val bookId = chapterModel.novelId
                val chapterId = chapterModel.chapterId
                val param = presenter?.mParam
                val from = param?.getFromPage()
                // 启动阅读器
                with(NovelRouter) { this@NovelDetailCatalogFragment.launchNovelReaderById(
                    bookId,
                    chapterId,
                    from
                ) }
            }
        )
    }

    override fun getPageName(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[334].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 2677).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[333].toInt() shr 6) and 1) > 0) {
            val switchResult = SwordProxy.proxyMoreArgs(
                arrayOf(inflater, container, savedInstanceState), this, 2671
            )
            if (switchResult.isSupported) {
                return switchResult.result as View
            }
        }
        // With attachToRoot false, the fragment machinery adds the view to the container itself.
        return inflater.inflate(
            LayoutRes2.novel_detail_catalog_fragment, container, false)
    }

    override fun onRootViewCreated2(rootView: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[334].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(rootView, savedInstanceState), this, 2680).isSupported
        ) {
            return
        }
        super.onRootViewCreated2(rootView, savedInstanceState)
        // bindViews has to come first, because initEvent binds through the content view it
        // assigns.
        bindViews(rootView)
        initEvent()
    }

    fun getCatalogProvider(): NovelReader? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[333].toInt() shr 2) and 1) > 0) {
            val switchResult = SwordProxy.proxyOneArg(null, this, 2667)
            if (switchResult.isSupported) {
                return switchResult.result as NovelReader?
            }
        }
        // Because this is a lazy value, the repository is taken from the presenter at most once
        // per fragment.
        return catalogProvider.value
    }
}
