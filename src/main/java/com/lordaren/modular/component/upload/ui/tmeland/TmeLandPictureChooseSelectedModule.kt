/*
 * Drives the strip of already-selected pictures and its confirm button in a local picture chooser,
 * keeping both in step with the dispatcher's shared picture list. bindDispatcher must run first:
 * it sets mDispatcher, observes dataSourceModule.samplePictures and wires the button. loadData
 * then builds the adapter from the enter param and hooks swap, delete and click callbacks that
 * write the adapter's list back to samplePictures, which the observer feeds back into the adapter.
 * Confirming clears canClickBtn, which blocks deletes, clicks and further confirms; saving runs on
 * a pool thread before the dispatcher is told on the UI thread.
 */
package com.lordaren.modular.component.upload.ui.tmeland

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.upload.ViewResIds
import app.util2.HandlerHolder
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.upload.album.adapter.PreviewPhotoSelectedAdapter
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.album.dispatcher.TownLandLocalPicFragmentDispatcher
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewFragmentEnterParam
import kk.design.KKButton
import media.preview.checkAndRecodePicture
import media.preview.REQUEST_CODE_EDIT as requestCodeEdit
import media.preview.saveSelectedPicture
import photoselect.PhotoSelectListController
import router.Router
import com.lordaren.modular.common.base.util.ToastUtil
import transition.ViewParamsUtil

class TmeLandPictureChooseSelectedModule(private val root: View, val horizontal: Boolean) {
    val logTag = "AdjustBgLocalKPicSelectedModule"

    /*
     * 预览图片列表的外观容器
     */
    private val photoListArea = root.findViewById<View>(ViewResIds.photo_list_area)
    /*
     * 完成按钮
     */
    private val completeButton = photoListArea.findViewById<KKButton>(ViewResIds.select_photo_complete_btn)
    /**
     * Volatile because it is cleared by the confirm click and reset inside a UI-thread callback
     * that follows pool-thread work. It only returns to true when the confirmed list is empty, so
     * a non-empty confirm leaves the module locked.
     */
    @Volatile
    var canClickBtn = true
        private set
    /**
     * Null until loadData runs.
     */
    var adapter: PreviewPhotoSelectedAdapter? = null
        private set
    /**
     * Created at the end of loadData; the observer uses it to reach the RecyclerView for
     * scrolling, so no scroll happens before then.
     */
    private var helper: PhotoSelectListController? = null

    /**
     * Set by bindDispatcher; touching it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mDispatcher: TownLandLocalPicFragmentDispatcher

    /**
     * Fires on every samplePictures change, including the writes this class makes after a swap or
     * delete, so the adapter is reloaded with the list it just published.
     */
    private val selectedPhotoObserver: Observer<ArrayList<SamplePictureInfo>?> =
        Observer<ArrayList<SamplePictureInfo>?> { photos ->
            LogUtil.i(logTag, "mSelectedPhotoListObserver onChange, new size:" + photos?.size)
            //更新数据源
            if (adapter != null) {
                adapter!!.setData(photos)
            }
            // The button is enabled only while at least one picture is selected.
            completeButton.isEnabled = adapter!!.itemCount != 0
            // Label and scroll are posted to the main handler. With 3 items the label becomes the
            // prefix followed by 3 and the list scrolls to position 2, the last item.
            HandlerHolder.getMainHandler().post(Runnable {
                completeButton.text = "确定 " + adapter!!.itemCount
                val rv = helper?.recyclerView
                rv?.scrollToPosition(adapter!!.itemCount - 1)
            })
        }

    /**
     * Returns the adapter's list, or a new empty list before loadData has run.
     */
    fun getSelectedPhotos(): ArrayList<SamplePictureInfo> {
        return adapter?.data ?: ArrayList()
    }

    fun jumpToPreviewPage(photo: SamplePictureInfo, view: View) {
        LogUtil.i(logTag, "jumpToPreviewPage photo: $photo")
        // Navigation happens only while the host fragment is alive and attached to an activity;
        // otherwise the call does nothing.
        if (mDispatcher.hostFragment.isAlive && mDispatcher.hostFragment.activity != null) ThreadUtil.runOnUiThread {
            mDispatcher.setFolderVisible(false)
            val args = Bundle()

            //进入动态预览
            val param = DynamicPreviewFragmentEnterParam()
            // A null local path becomes an empty cover URL.
            param.coverUrl = photo.mLocalPath ?: ""
            param.photoType = photo.mFrom
            LogUtil.i(logTag, "jumpToMp4PreviewPage DynamicPreviewFragmentEnterParam : $param")
            // Geometry of the tapped item view is passed along for the transition.
            param.viewParams = ViewParamsUtil.getViewParams(view)
            args.putParcelable("bundle_key_enter_dynamic_preview", param)
            // The horizontal flag picks the horizon activity and fragment routes; both branches
            // launch for a result under requestCodeEdit.
            if (horizontal) {
                Router.getInstance().build("/upload/activity/dynamicpreviewhorizon").with(args)
                    .withString("target_fragment", "/upload/fragment/dynamicpreviewhorizon")
                    .navigation(
                        mDispatcher.hostFragment.activity,
                        requestCodeEdit
                    )
            } else {
                Router.getInstance().build("/upload/activity/dynamicpreview").with(args)
                    .withString("target_fragment", "/upload/fragment/dynamicpreview")
                    .navigation(
                        mDispatcher.hostFragment.activity,
                        requestCodeEdit
                    )
            }
        }
    }

    fun loadData() {
        LogUtil.i(
            logTag, "loadata mSelectedList initSize: " + mDispatcher.enterParam.selectedPhotoList.size
                    + ", context: " + mDispatcher.hostFragment.context
        )
        // Requires bindDispatcher first and an attached host fragment, since the context is
        // force-unwrapped.
        adapter = PreviewPhotoSelectedAdapter(mDispatcher.hostFragment.context!!)
        // Seeds the strip from the enter param's selected list.
        adapter!!.setData(mDispatcher.enterParam.selectedPhotoList)
        //设置完成按钮状态
        completeButton.isEnabled = adapter!!.itemCount != 0

        adapter!!.setOnPhotoSelectChangeListener(object : PreviewPhotoSelectedAdapter.OnPhotoSelectChangeListener {
            override fun onItemSwapped(from: Int, to: Int) {
                val data = adapter!!.data
                // Publishing the reordered list lets observers, this one included, see the new
                // order.
                mDispatcher.dataSourceModule.samplePictures.setValue(data)
            }

            override fun onItemDeleted(pos: Int) {
                if (!canClickBtn) {
                    return
                }
                // Positions outside the current list are ignored instead of deleted.
                if (pos >= 0 && pos < adapter!!.data.size) {
                    adapter!!.deleteAt(pos)
                    val data = adapter!!.data
                    mDispatcher.dataSourceModule.samplePictures.setValue(data)
                }
            }

            override fun onItemClick(position: Int, itemView: View) {
                if (!canClickBtn) {
                    return
                }
                if (position >= adapter!!.data.size) {
                    //不合法
                    LogUtil.i(logTag, "onClickClip error, size exception")
                    return
                }
                // The folder panel is shown for any in-range click; jumpToPreviewPage hides it
                // again when it navigates.
                mDispatcher.setFolderVisible(true)
                val photo = adapter!!.data[position]
                // Only pictures whose mFrom equals 3 open the preview.
                if (photo.mFrom == 3) {
                    jumpToPreviewPage(photo, itemView)
                }
            }
        })
        helper = PhotoSelectListController(photoListArea, mDispatcher.hostFragment.context!!, adapter!!)
    }

    fun onSelectedPhotosFinish(photoList: ArrayList<SamplePictureInfo>) {
        LogUtil.i(logTag, "onSelectedPhotosFinish photos: $photoList")
        // For each picture, in list order, it is saved and then checked and recoded off the UI
        // thread; the result is handled back on the UI thread.
        ThreadPoolHelper.executor.execute {
            for (info in photoList) {
                saveSelectedPicture(info)
                checkAndRecodePicture(info)
            }
            ThreadUtil.runOnUiThread {
                mDispatcher.setFolderVisible(false)
                // An empty list shows a toast and re-enables the buttons so the user can pick
                // again; otherwise canClickBtn stays false and the dispatcher receives the list.
                if (photoList.isEmpty()) {
                    ToastUtil.show("请选择关联图片")
                    canClickBtn = true
                    return@runOnUiThread
                }
                mDispatcher.onSelectedComplete(photoList)
            }
        }
    }


    fun bindDispatcher(dispatcher: TownLandLocalPicFragmentDispatcher) {
        this.mDispatcher = dispatcher

        // Observation is bound to the host fragment's lifecycle.
        dispatcher.dataSourceModule.samplePictures
            .observe(dispatcher.hostFragment, selectedPhotoObserver)

        completeButton.setOnClickListener {
            if (!canClickBtn) {
                LogUtil.i(logTag, "mCompleteBtn onclick, return !canClickBtn")
                return@setOnClickListener
            }
            // Force-unwraps the adapter, so loadData must have run before the button is pressed.
            val selectPhotosResult = adapter!!.data
            LogUtil.i(logTag, "mCompleteBtn onclick, selectPhotosResult size: " + selectPhotosResult.size + "。")
            mDispatcher.setFolderVisible(true)
            // Cleared before the background work starts, so a second tap while saving is ignored.
            canClickBtn = false
            onSelectedPhotosFinish(selectPhotosResult)
        }
    }
}
