/*
 * Shows a lazily loaded photo grid: construction inflates the layout and wires a GridLayoutManager
 * and PreviewChoosePhotoAdapter, but nothing is queried until loadData. A subclass calls this
 * loadData, which subscribes to the shared selection and shows the loading state, then starts its
 * own query and hands each result to loadDone. Selection flows both ways through
 * disPatcher.dataSource.samplePictures: the adapter's listener writes the new selection there and
 * the observer pushes each change back into the adapter.
 */
package com.lordaren.modular.component.upload.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.ui.commonui.CommonPageView
import com.lordaren.modular.common.ui.recyclerview.KRecyclerView
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.adapter.PreviewChoosePhotoAdapter
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import upload.album.RecordPhotoChooser
import upload.R

/**
base : 懒加载 -> 子类实现具体查询数据
base: loadData -> loadDone -> 显示
*/
abstract class PictureChooseBasePageView(
        val phototype: Int,
        val ktvBaseFragment: BaseFragment,
        val selectedPhotoList: ArrayList<SamplePictureInfo>,
        val disPatcher: RecordPhotoChooser,
        val spanCount: Int, private val hasMargins: Boolean) : CommonPageView(ktvBaseFragment.context, null) {

    private val baseTag = "RecordPreviewPhotoBasePageview"
    open val subTab: String
        get() = ""
    private val allTag: String
        get() = baseTag + "-" + subTab

    /**
     * Set by loadDone: true once the adapter holds at least one photo, false when it is empty, so
     * an empty result leaves the page reloadable.
     */
    var hasLoadData = false

    lateinit var mStateLayout: ViewGroup
    lateinit var mEmptyLayout: View
    lateinit var mRecyclerView: KRecyclerView
    lateinit var mAdapter: PreviewChoosePhotoAdapter

    /**
     * Runs from the base init block, so an override executes before the subclass's own properties
     * are initialized; without a context no adapter is created.
     */
    open fun initEvent() {
        val context = ktvBaseFragment.context
        if (context == null) {
            LogUtil.i(allTag, "initEvent error, context == null")
            return
        }

        val manager = GridLayoutManager(context, spanCount)

        // Fixed 250-pixel side margins; the cast requires the RecyclerView's layout params to be
        // FrameLayout.LayoutParams, which holds when its parent is a FrameLayout.
        if (hasMargins) {
            val params = mRecyclerView.layoutParams as FrameLayout.LayoutParams
            params.setMargins(250, 0, 250, 0)
            mRecyclerView.layoutParams = params
        }

        mRecyclerView.layoutManager = manager

        LogUtil.i(allTag, "PreviewChoosePhotoAdapter selectedPhotoList: size: ${selectedPhotoList.size}")

        mAdapter = PreviewChoosePhotoAdapter(context, phototype, selectedPhotoList, disPatcher.enterParam.choosePhotoLimitSize,
                disPatcher.enterParam.scale, object : PreviewChoosePhotoAdapter.OnSelectedChangedListener {
            override fun onSelectedPhotosChanged(photos: ArrayList<SamplePictureInfo>) {
                LogUtil.i(allTag, "OnSelectedChangedListener onSelectedChanged, photoUrls size: ${photos.size}")
                disPatcher.dataSource.samplePictures.value = photos
            }
        }, disPatcher, hasMargins)

        mRecyclerView.adapter = mAdapter
    }

    /**
     * Order matters: initViews assigns the lateinit views that initEvent reads.
     */
    init {
        LogUtil.i(allTag, "init")
        initViews()
        initEvent()
    }

    fun initViews() {
        contentView = inflater.inflate(R.layout.record_preview_choose_picture_pageview, this)

        mRecyclerView = contentView.findViewById(R.id.my_list)
        mStateLayout = contentView.findViewById(R.id.state_view_layout)
        mEmptyLayout = contentView.findViewById(R.id.empty_view_layout)

        mEmptyLayout.setOnClickListener {
            loadData()
        }
    }

    open fun loadData() {
        disPatcher.dataSource.samplePictures.observe(disPatcher.fragment, selectedPhotoObserver)
        mEmptyLayout.visibility = View.GONE
        showLoading(mStateLayout)
    }

    /**
    子类调用
     */
    fun loadDone(pictures: ArrayList<SamplePictureInfo>, isRefresh: Boolean) {
        // May be called from a worker thread, so the UI work is posted to the main thread.
        // isRefresh true replaces the adapter's data and false appends; the empty check uses the
        // combined count, so an empty later page does not show the empty view once earlier pages
        // filled the grid.
        LogUtil.i(allTag, "loadDone picturelistsize: ${pictures.size}, isrefresh: $isRefresh..")

        ThreadUtil.runOnUiThread {
            hideLoading(mStateLayout)

            if (isRefresh) {
                mAdapter.setData(pictures)
            } else {
                mAdapter.addData(pictures)
            }

            if (mAdapter.getPhotoCount() == 0) {
                LogUtil.i(allTag, "loadDone error empty.")
                mEmptyLayout.visibility = View.VISIBLE
                hasLoadData = false
            } else {
                mEmptyLayout.visibility = View.GONE
                hasLoadData = true
            }
        }

    }

    /**
     * Only registered in loadData, after construction has finished, so it is initialized by then;
     * a null value is ignored.
     */
    private val selectedPhotoObserver = Observer<ArrayList<SamplePictureInfo>> { selectedPhotos ->
        LogUtil.i(allTag, "mSelectedPhotoListObserver onChange, new size:" + selectedPhotos?.size)
        selectedPhotos?.let {
            mAdapter.notifySelectedPhotosChanged(it)
        }
    }
}
