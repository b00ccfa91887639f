/*
 * Runs the avatar picture-choosing screen for a host fragment and connects a top tab, a photo show
 * area and a folder menu that is built only when first needed. Construction puts the photos
 * already selected on entry into the shared data source. initView then builds the view modules and
 * binds this dispatcher to them, and loadData fills them. Choosing a folder goes through
 * selectFolder, which updates both the page and the tab. A chosen photo is sent to the crop
 * fragment by jumpToClipPage, and onClipPhotoSuccess returns the clipped path with RESULT_OK and
 * closes the host.
 */
package com.lordaren.modular.component.upload.album.dispatcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import upload.album.RecordPhotoChooser
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import com.lordaren.modular.component.upload.album.data.RecordPhotoChooseDataSourceModule
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseLocalMenuModule
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChoosePhotoShowModule
import kk.design.KKLoadingView
import app.picker.PictureChooseTopTabModule
import media.preview.getPhotoChooseDataSource
import media.preview.getResultFromKey
import media.preview.getResultKey
import app.upload.ViewResIds
import app.util2.SamplePictureValidator

// 头像选图界面展示
class TownAvatarPictureChooseFragmentDispatcher(
    ktvBaseFragment: BaseFragment,
    mParam: ChoosePhotoFragmentEnterParam
) : RecordPhotoChooser {

    /**
     * The fragment that owns this screen: it supplies the data source, starts the crop fragment
     * and receives the final result and the finish call.
     */
    val hostFragment: BaseFragment = ktvBaseFragment

    /**
     * Set only in initView; setFolderVisible builds the menu on it, so calling that method before
     * initView throws UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View

    private val enterParam: ChoosePhotoFragmentEnterParam = mParam

    private val tag = "TownAvatarPictureChooseFragmentDispatcher"

    /**
     * This field and mPhotoShowAreaModule are assigned only in initView; selectFolder,
     * selectPosition, loadData, refresh, selectTab and the permission callback throw
     * UninitializedPropertyAccessException if they run before that.
     */
    lateinit var mTopTabModel: PictureChooseTopTabModule

    lateinit var mPhotoShowAreaModule: TownAvatarPictureChoosePhotoShowModule

    private val dataSourceModule: RecordPhotoChooseDataSourceModule =
        ktvBaseFragment.getPhotoChooseDataSource()

    /**
     * Stays null until the first setFolderVisible call creates it.
     */
    private var localMenuModule: TownAvatarPictureChooseLocalMenuModule? = null

    private var loadingView: KKLoadingView? = null


    init {
        // 仅遍历已选图片，不做处理
        for (info in mParam.selectedPhotoList) {
        }
        // Puts the photos already selected on entry into the shared data source before any view
        // exists.
        dataSourceModule.samplePictures.value = enterParam.selectedPhotoList
    }


    override fun getDataSource(): RecordPhotoChooseDataSourceModule = dataSourceModule

    // 选择文件夹后更新文件夹名称
    override fun selectFolder(folder: SamplePictureFolderInfo) {
        LogUtil.g(tag, "onChangePhotos")
        // The local page and the tab title are both updated, so the grid and the folder name shown
        // always match.
        mPhotoShowAreaModule.mLocalPage.setFolder(folder.folderId, folder.name)
        mTopTabModel.showFolderName(folder.name)
    }

    override fun setFolderVisible(show: Boolean) {
        LogUtil.g(tag, "changeLocalMenuState toshow: $show.")
        // The first call builds the menu on mRootView and binds it to this dispatcher; later calls
        // reuse that instance and only change whether it is shown.
        if (localMenuModule == null) {
            localMenuModule = TownAvatarPictureChooseLocalMenuModule(mRootView)
            localMenuModule?.bindDispatcher(this)
        }
        localMenuModule?.changeShowState(show)
    }

    fun selectPosition(position: Int) {
        mPhotoShowAreaModule.setCurrentPage(position)
        // Does nothing to the menu until setFolderVisible has created it.
        localMenuModule?.changeShowState(true)
    }

    fun initView(view: View) {
        mRootView = view
        loadingView = view.findViewById(ViewResIds.my_loading_view)
        mTopTabModel = PictureChooseTopTabModule(view)
        mTopTabModel.bind(this)
        val photoShowModule = TownAvatarPictureChoosePhotoShowModule(view)
        photoShowModule.enterParam = enterParam
        this.mPhotoShowAreaModule = photoShowModule
        mPhotoShowAreaModule.initWithDispatcher(this)
        // From here on, initType holds enterParam.from; before initView it is -1, and
        // onClipPhotoSuccess returns whatever value it holds as the result source.
        initType = enterParam.from
        LogUtil.g(tag, "init from: $initType")
        view.findViewById<View>(ViewResIds.only_bg_view)?.visibility = View.GONE
    }

    private var position = -1
    private var initType = -1

    fun jumpToClipPage(
        position: Int, requestCode: Int, path: String, ratio: Float?,
        fromNewRecordPreview: Boolean
    ) {

        // If the host is detached, being removed, has no activity or its activity is finishing,
        // the method logs and returns, and no crop page is started.
        if (hostFragment.isDetached || hostFragment.isRemoving
            || hostFragment.activity == null || hostFragment.activity!!.isFinishing
        ) {
            LogUtil.g(tag, "jumoToClipPage fail")
            return
        }
        val clipSize = SamplePictureValidator.validateSizes(null)

        LogUtil.g(
            tag,
            "jumoToClipPage position.: $position, mTempType: ${enterParam.tempType},"
                    + " code: $requestCode. path: $path, clipSize : $clipSize"
        )
        // The tapped index is stored only after the guard passes, so a rejected call keeps the
        // previous value.
        this.position = position
        val args = Bundle()
        args.putString("path", path)
        args.putString("name", "record_choose_tmp_pic")
        args.putInt("crop_type", 3)
        args.putBoolean("fromNewRecordPreview", fromNewRecordPreview)
        val curRatio: Float
        // A null or near-zero ratio falls back to 0.5625: null gives 0.5625, 0.0005f gives 0.5625,
        // and 0.75f is passed on unchanged.
        curRatio = when {
            ratio == null -> {
                0.5625f

            }
            ratio < 0.001f -> {
                0.5625f
            }
            else -> {
                ratio
            }
        }
        args.putFloat("crop_ratio", curRatio)
        // The crop result comes back to the host fragment under requestCode.
        hostFragment.startFragmentForResult(
            "/upload/fragment/crop",
            args,
            requestCode
        )
    }

    override fun getEnterParam(): ChoosePhotoFragmentEnterParam {
        return enterParam
    }

    fun loadData() {
        LogUtil.g(tag, "loadData.")
        mPhotoShowAreaModule.loadData()
        mTopTabModel.showAllPhotoTab()
    }

    fun onClipPhotoSuccess(path: String) {
        LogUtil.g(tag, "onClipPhotoSuccess path: $path")
        val intent = Intent()
        // Returns the clipped path and initType to the caller with RESULT_OK, then closes the host
        // fragment and ends the screen.
        intent.putExtra(getResultKey(), path)
        intent.putExtra(getResultFromKey(), initType)
        hostFragment.setResultInternal(Activity.RESULT_OK, intent)
        hostFragment.finish()
    }

    /**
     * 从当前页面跳转到预览页面时传入此回调记录当前位置和选中状态
     *
     * @param lastPosition   刚才预览页面的位置。
     * @param selectedChange 预览页面中选中是否有变化
     * @param type           加载的图片类型
     */
    fun onJumpToPreviewForResult(
        lastPosition: Int,
        selectedChange: Boolean,
        type: Int
    ) {
        LogUtil.g(
            tag,
            "onJumpToPreviewForResult, lastPosition: $lastPosition, selectedChange: $selectedChange, picType: $type"
        )
        // Only a non-negative position with a changed selection is passed on: (-1, true, t) does
        // nothing, (3, false, t) does nothing, and only (3, true, t) reaches the show module.
        if (lastPosition < 0) {
            return
        }

        if (selectedChange) {
            mPhotoShowAreaModule.onJumpToPreviewForResult(
                lastPosition,
                type
            )
        }
    }

    override fun getFragment(): BaseFragment {
        return hostFragment
    }

    // 第一次授权后刷新界面
    fun onRequestPhotoPermissionSuccess() {
        LogUtil.g(tag, "onRequestPhotoPermissionSuccess")
        // Only the local page reloads here; unlike loadData, the top tab stays as it is.
        mPhotoShowAreaModule.mLocalPage.loadData()
    }

    fun refresh() {
        // Resets the margins, then runs the full loadData, which also switches the top tab back to
        // all photos.
        mPhotoShowAreaModule.resetLayoutMargins()
        loadData()
    }

    fun release() {
    }

    fun selectTab(type: Int) {
        mTopTabModel.changeShowTab(type)
    }

    fun changeLoadingViewState(show: Boolean) {
        ThreadUtil.runOnUiThread {
            // The change in visibility is wrapped in ThreadUtil.runOnUiThread; if initView found
            // no loading view, nothing happens.
            loadingView?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

}
