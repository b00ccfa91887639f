/*
 * Runs the background-change picture screen for a host fragment. Construction puts the photos
 * already selected on entry into the shared data source. initView builds the top tab, the show
 * area and a module for selected photos, and binds this dispatcher to each; loadData then fills
 * them. The folder menu is built on its first visibility change, and maxVideoCount is set by
 * screen orientation at that moment. onSelectedComplete puts the final list and the source type
 * into a ChoosePhotoFragmentResultParam, sets RESULT_OK and closes the host.
 */
package com.lordaren.modular.component.upload.album.dispatcher

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import upload.album.RecordPhotoChooser
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import com.lordaren.modular.component.upload.album.data.RecordPhotoChooseDataSourceModule
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.bean.ChoosePhotoFragmentResultParam
import com.lordaren.modular.component.upload.ui.PictureChooseLocalPageView
import com.lordaren.modular.component.upload.ui.tmeland.TmeLandPictureChooseSelectedModule
import com.lordaren.modular.component.upload.ui.tmeland.TownLandPictureChooseLocalMenuModule
import kk.design.KKLoadingView
import localpic.LocalPicShowModule
import localpic.LocalPicTopTabModule
import media.preview.getPhotoChooseDataSource
import app.upload.ViewResIds

// 更换背景界面展示
class TownLandLocalPicFragmentDispatcher(
    ktvBaseFragment: BaseFragment,
    mParam: ChoosePhotoFragmentEnterParam
) : RecordPhotoChooser {

    val hostFragment: BaseFragment = ktvBaseFragment

    lateinit var mRootView: View

    private val enterParam: ChoosePhotoFragmentEnterParam = mParam

    private val tag = "AdjustBgLocalKPicFragmentDispatcher"

    val dataSourceModule: RecordPhotoChooseDataSourceModule =
        ktvBaseFragment.getPhotoChooseDataSource()


    /**
     * This field and mPhotoShowAreaModule are set only in initView; selectFolder, loadData,
     * refresh and the permission callback throw UninitializedPropertyAccessException if they run
     * before that.
     */
    lateinit var mTopTabModel: LocalPicTopTabModule

    lateinit var mPhotoShowAreaModule: LocalPicShowModule

    /**
     * Other code can read it, but it is assigned only in initView; until then it is null and
     * loadData skips it.
     */
    var selectedModule: TmeLandPictureChooseSelectedModule? = null
        private set

    private var localMenuModule: TownLandPictureChooseLocalMenuModule? = null

    private var loadingView: KKLoadingView? = null


    init {
        // Puts the photos already selected on entry into the shared data source before any view
        // exists.
        dataSourceModule.samplePictures.value = mParam.selectedPhotoList
    }


    override fun getDataSource(): RecordPhotoChooseDataSourceModule = dataSourceModule


    // 选择文件夹后更新文件夹名称
    override fun selectFolder(folder: SamplePictureFolderInfo) {
        LogUtil.g(tag, "onChangePhotos")
        (mPhotoShowAreaModule.showPage as PictureChooseLocalPageView).setFolder(
            folder.folderId,
            folder.name
        )
        mTopTabModel.setFolderName(folder.name)
    }

    override fun setFolderVisible(show: Boolean) {
        LogUtil.g(tag, "changeLocalMenuState toshow: $show.")
        if (localMenuModule == null) {
            localMenuModule = TownLandPictureChooseLocalMenuModule(mRootView)
            // This runs only when the menu is first created. An activity that requests exactly
            // SCREEN_ORIENTATION_LANDSCAPE sets maxVideoCount to 3; any other orientation value,
            // or a null activity, sets 1. Later calls keep that value even if the orientation
            // changes.
            if (hostFragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                enterParam.maxVideoCount = 3
            } else {
                enterParam.maxVideoCount = 1
            }
            localMenuModule?.setupDispatcher(this)
        }
        localMenuModule?.changeShowState(show)
    }


    fun initView(view: View) {
        mRootView = view
        loadingView = view.findViewById(ViewResIds.my_loading_view)
        mTopTabModel = LocalPicTopTabModule(view)
        mTopTabModel.bind(this)
        mPhotoShowAreaModule = LocalPicShowModule(view)
        mPhotoShowAreaModule.setup(this)
        // position takes newFromType, the same value that onSelectedComplete later reports as
        // fromType.
        position = enterParam.newFromType
        LogUtil.g(tag, "init from: $position")
        // The selected-photos module is told whether videos may be added, and it binds back to
        // this dispatcher.
        selectedModule = TmeLandPictureChooseSelectedModule(
            view,
            enterParam.addVideoAllowed
        ).apply {
            bindDispatcher(this@TownLandLocalPicFragmentDispatcher)
        }
    }

    private var position = -1

    override fun getEnterParam(): ChoosePhotoFragmentEnterParam {
        return enterParam
    }

    fun loadData() {
        LogUtil.g(tag, "loadData.")
        mPhotoShowAreaModule.loadData()
        // The selected module loads only once initView has created it; after that the title is
        // reset.
        selectedModule?.loadData()
        mTopTabModel.resetTitle()
    }


    override fun getFragment(): BaseFragment {
        return hostFragment
    }

    // 第一次授权后刷新界面
    fun onRequestPhotoPermissionSuccess() {
        LogUtil.g(tag, "onRequestPhotoPermissionSuccess")
        mPhotoShowAreaModule.showPage.loadData()
    }

    fun onSelectedComplete(selectedList: ArrayList<SamplePictureInfo>) {
        LogUtil.g(tag, "onSelectedComplete list. size: ${selectedList.size}")
        val intent = Intent()
        val param = ChoosePhotoFragmentResultParam()
        param.fromType = enterParam.newFromType
        param.selectedPhotoList = selectedList
        // The caller reads the result from this extra key; the list passed in becomes the returned
        // selection.
        intent.putExtra("bundle_key_choose_photo_result_param", param)
        hostFragment.setResultInternal(Activity.RESULT_OK, intent)
        // finish comes after setResultInternal, so the result is set before the host closes.
        hostFragment.finish()
    }

    fun refresh() {
        loadData()
    }

    fun release() {
    }

    fun changeLoadingViewState(show: Boolean) {
        // Wrapped in ThreadUtil.runOnUiThread; if no loading view was found, nothing happens.
        ThreadUtil.runOnUiThread {
            loadingView?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
