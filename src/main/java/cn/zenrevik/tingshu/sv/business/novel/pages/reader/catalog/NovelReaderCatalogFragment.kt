/*
 * Shows a novel's catalog and book header inside a bottom sheet fragment. openCatalogFragment sets
 * the reader and click callback, then commits synchronously, so the view setup in
 * onRootViewCreated2 sees them. Setup finds the sheet and its behavior, fixes its height and
 * expands it, binds the chapter list and header data, and attaches click listeners. There are
 * three ways to close it: picking a chapter, tapping the root view, or letting the sheet reach the
 * hidden state. Each one ends in closeCatalogFragment, which removes the fragment by its tag.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.catalog.NovelCatalogContentView
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil
import kk.design.KKImageView
import kk.design.KKTextView
import app.reader.model.ReaderModel
import novel.reader.NovelReader
import resources.R

/**
 * 目录的 BottomSheet Fragment。
 *
 * 作用：
 * - 展示详情与目录，点击目录项时回调。
 */
class NovelReaderCatalogFragment : NovelContextFragment() {

    /**
     * Set only by openCatalogFragment before the commit. If it is null, data binding has nothing
     * to observe and onResume hides the sheet.
     */
    private var repository: NovelReader? = null

    private var catalogContentView: NovelCatalogContentView? = null
    private var bottomSheetView: View? = null
    /**
     * Stays null when BottomSheetBehavior.from fails. The calls that set the sheet's state or add
     * its callback then do nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var titleView: KKTextView? = null
    private var coverView: KKImageView? = null
    private var authorView: KKTextView? = null
    private var classifyView: KKTextView? = null
    // 默认不处理点击
    private var onClickItem: (chapterModel: ReaderModel) -> Unit = { _ -> }

    override fun getPageName(): String {
        return TAG
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.novel_reader_catalog_fragment, container, false)
    }

    /**
     * initView must run first, because observeData and bindClickListeners read the views it stores
     * in fields.
     */
    override fun onRootViewCreated2(rootView: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(rootView, savedInstanceState)
        initView(rootView)
        observeData()
        bindClickListeners(rootView)
    }

    override fun onResume() {
        super.onResume()
        // With no reader, the sheet is hidden. Its hidden-state callback then calls
        // dismissCatalog, which removes the fragment because it is resumed by now.
        if(repository == null) {
            LogUtil.info(TAG, "onResume: mRepository is null hideBottomSheetLayout")
            hideBottomSheet()
        }
    }

    /**
     * 初始化 BottomSheet 视图、目录列表与头部信息。
     */
    private fun initView(rootView: View) {
        val bottomSheetView = rootView.findViewById<View>(R.id.bottom_sheet_root_layout)
        // from throws when the view's layout params carry no BottomSheetBehavior. Any failure is
        // caught, so the fragment still shows, just without sheet control.
        val bottomSheetBehavior = try {
            BottomSheetBehavior.from(bottomSheetView)
        } catch (e: Throwable) {
            LogUtil.info(TAG, "initView: find mBottomSheetBehavior error")
            null
        }
        this.bottomSheetView = bottomSheetView
        this.bottomSheetBehavior = bottomSheetBehavior
        this.catalogContentView = rootView.findViewById(R.id.catalog_content_view)
        this.titleView = rootView.findViewById(R.id.novel_detail_title)
        this.coverView = rootView.findViewById(R.id.novel_detail_cover)
        this.authorView = rootView.findViewById(R.id.novel_detail_author)
        this.classifyView = rootView.findViewById(R.id.novel_detail_classify)
        // Must come after the fields are assigned, since setupBottomSheet reads bottomSheetView
        // and bottomSheetBehavior.
        this.setupBottomSheet()
    }

    /**
     * 观察详情数据与目录加载结果，刷新头部与列表。
     */
    private fun observeData() {
        // A chapter tap closes the catalog before forwarding the chapter, so the caller receives
        // it after the removal has been committed.
        catalogContentView?.bind(this, repository, NovelCatalogContentView.Scenes.Reader) { chapterModel ->
            // 点击章节目录回调
            LogUtil.info(TAG, "mNovelCatalogContentView#ItemClick : chapterModel = $chapterModel")
            this.dismissCatalog()
            onClickItem(chapterModel)
        }
        // The fragment is the lifecycle owner, so header updates stop once it is destroyed.
        repository?.readerLiveData?.observe(this) { novelDetail ->
            // 展示小说信息
            titleView?.text = novelDetail.title
            coverView?.setImageSource(novelDetail.cover)
            authorView?.text = novelDetail.author
            // Only the first category's name is shown. A null or empty list hides the label
            // completely.
            if (!novelDetail.classifyItems.isNullOrEmpty()) {
                classifyView?.text = novelDetail.classifyItems[0].StrClassifyName
                classifyView?.visibility = View.VISIBLE
            } else {
                classifyView?.visibility = View.GONE
            }
        }
    }

    /**
     * 绑定点击事件：打开详情/关闭面板等。
     */
    private fun bindClickListeners(rootView: View) {
        // A tap that reaches the root view hides the sheet. Removal then follows through the
        // hidden-state callback rather than directly.
        rootView.setOnClickListener {
            // 拦截点击
            hideBottomSheet()
        }
        titleView?.setOnClickListener {
            // With no reader set, the tap is ignored.
            val novelId = repository?.novelId ?: return@setOnClickListener
            with(NovelRouter) { launchNovelDetailById(novelId) }
        }
    }

    /**
     * 配置 BottomSheet 行为（高度、展开状态、隐藏时关闭）。
     */
    private fun setupBottomSheet() {
        val layoutParams = this.bottomSheetView?.layoutParams
        // The sheet height is fixed to MAX_SHEET_HEIGHT. For example, a 2000 px screen gives 1280
        // px.
        layoutParams?.height = MAX_SHEET_HEIGHT
        this.bottomSheetView?.layoutParams = layoutParams
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state closes the fragment. Dragging, settling and other states
                // are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissCatalog()
                }
            }
        })
    }

    /**
     * 隐藏 BottomSheet。
     */
    private fun hideBottomSheet() {
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * 关闭 Fragment。
     */
    private fun dismissCatalog() {
        // Only a resumed fragment removes itself. A call while it is paused or stopped does
        // nothing.
        if (!isResumed) return
        closeCatalogFragment(this.parentFragmentManager)
    }

    companion object {

        private const val TAG = "NovelReaderCatalogFragment"

        /**
         * Computed once, when the companion object is first loaded, as 64% of the screen height at
         * that moment.
         */
        private val MAX_SHEET_HEIGHT = (DensityUtil.getScreenHeight(Global.getContext()) * 0.64f).toInt()

        fun openCatalogFragment(
            fragmentManager: FragmentManager,
            repository: NovelReader,
            @IdRes container: Int,
            onClickItem: (chapterModel: ReaderModel) -> Unit,
        ): NovelReaderCatalogFragment? {
            LogUtil.info(TAG, "openCatalogFragment")
            try {
                // A catalog already under this tag is removed in the same transaction that adds
                // the new one, so at most one stays attached.
                val lastFragment = fragmentManager.findFragmentByTag("CatalogFragment")
                val catalogFragment =
                    NovelReaderCatalogFragment().apply {
                        this.repository = repository
                        this.onClickItem = onClickItem
                    }
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Marks the transaction so it cannot later be added to the back stack, so the back
                // button cannot restore the catalog.
                fragmentTransaction.disallowAddToBackStack()
                fragmentTransaction.add(container, catalogFragment, "CatalogFragment")
                lastFragment?.let { fragmentTransaction.remove(it) }
                // Runs synchronously, so the fragment is attached before it is returned. It also
                // works after the state is saved. Any exception returns null instead.
                fragmentTransaction.commitNowAllowingStateLoss()
                return catalogFragment
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Returns true even when no catalog is found. It returns false only if the removal throws.
         */
        fun closeCatalogFragment(fragmentManager: FragmentManager): Boolean {
            LogUtil.info(TAG, "closeCatalogFragment")
            try {
                val lastFragment = fragmentManager.findFragmentByTag("CatalogFragment")
                lastFragment?.let {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.remove(it)
                    fragmentTransaction.commitNowAllowingStateLoss()
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }
}
