/*
 * Shows and fills the album folder directory panel of a local picture chooser. setupDispatcher
 * must run first to set mDispatcher and lay out the grid; changeShowState then toggles the panel
 * and, on its first call, creates the adapter, whose folder taps pass the folder to the dispatcher
 * and hide the panel, then starts loadAlbum. loadAlbum queries folders on a pool thread, puts a
 * combined all-pictures folder in front, and hands the list to the adapter on the UI thread,
 * showing the empty view and allowing a later reload when no folders come back.
 */
package com.lordaren.modular.component.upload.ui.tmeland

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.core.AppContextHolder2
import app.upload.StringResIds
import app.upload.ViewResIds
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.ui.recyclerview.KRecyclerView
import com.lordaren.modular.component.upload.album.adapter.PreviewTmeLandLocalPhotoMenuAdapter
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import photo.PhotoTools
import upload.album.RecordPhotoChooser

class TownLandPictureChooseLocalMenuModule(private val root: View) {
    val logTag = "PictureChooseLocalMenuModule"
    /*
     * 文件夹目录控件部分
     */
    /*
     * 文件夹目录外观容器
     */
    private val directoryArea = root.findViewById<View>(ViewResIds.local_album_directory_area)

    fun getDirectoryView(): View {
        return directoryArea
    }

    /*
     * 文件夹目录列表
     */
    private val directoryList: KRecyclerView =
        root.findViewById(ViewResIds.local_album_directory_list)
    /**
     * Created lazily in changeShowState; loadAlbum uses it, so loadAlbum must not run before it
     * exists.
     */
    lateinit var menuAdapter: PreviewTmeLandLocalPhotoMenuAdapter
    /**
     * True once a load has started; while true, changeShowState only refreshes. loadAlbum resets
     * it when no folders result, so the next changeShowState reloads.
     */
    var adapterInitialized = false
    lateinit var mDispatcher: RecordPhotoChooser


    fun changeShowState(toShow: Boolean) {
        // Without a fragment context nothing changes, not even visibility.
        if (mDispatcher.fragment.context == null) {
            return
        }
        LogUtil.i(logTag, "changeShowState toShow: $toShow")
        directoryArea.visibility = if (toShow) View.VISIBLE else View.GONE
        //初始化adapter
        if (adapterInitialized) {
            menuAdapter.notifyDataSetChanged()
            return
        }
        // The adapter is built once; a retried load after an empty result reuses it.
        if (!this::menuAdapter.isInitialized) {
            menuAdapter = PreviewTmeLandLocalPhotoMenuAdapter(
                mDispatcher.fragment.context!!,
                object : PreviewTmeLandLocalPhotoMenuAdapter.OnFolderClickListener {
                    override fun onFolderSelected(folderInfo: SamplePictureFolderInfo) {
                        LogUtil.i(logTag, "PreviewLocalPhotoMenuAdapter onclick, id: " + folderInfo.folderId + ", name: " + folderInfo.name)
                        mDispatcher.selectFolder(folderInfo)
                        // Hiding goes through changeShowState again, which only refreshes because
                        // adapterInitialized is already true.
                        changeShowState(false)
                    }
                })
            directoryList.adapter = menuAdapter
        }
        adapterInitialized = true
        loadAlbum()
    }

    fun loadAlbum() {
        LogUtil.i(logTag, "loadAlbum.")
        ThreadPoolHelper.executor.execute {
            val tempSamplePictureFolders = ArrayList<SamplePictureFolderInfo>()
            val photoFolders = PhotoTools.queryPhotoFolders(AppContextHolder2.getContext())
            // With no folders returned, the list stays empty and no all-pictures folder is added.
            if (photoFolders.size > 0) {
                val allPhotos = ArrayList<SamplePictureInfo>()
                for (photoFolder in photoFolders) {
                    // Folders with an empty name are dropped, and their pictures are left out of
                    // the all-pictures folder too.
                    if (TextUtils.isEmpty(photoFolder.name)) {
                        continue
                    }
                    val samplePictureFolderInfo =
                        SamplePictureFolderInfo(photoFolder)
                    tempSamplePictureFolders.add(samplePictureFolderInfo)
                    allPhotos.addAll(samplePictureFolderInfo.pictures)
                }
                // The combined folder borrows the first kept folder's cover; with folders A and B
                // it uses A's cover, and with none kept the cover is empty.
                val allCoverUrl = if (tempSamplePictureFolders.isNotEmpty()) tempSamplePictureFolders[0].cover else ""
                val allSamplePictureFolder =
                    SamplePictureFolderInfo(
                        0, AppContextHolder2.getResources()
                            .getString(StringResIds.gallery_title_all), allCoverUrl, allPhotos
                    )
                // Inserted at index 0 so it is listed first; two named folders give three entries.
                tempSamplePictureFolders.add(0, allSamplePictureFolder)
            }
            ThreadUtil.runOnUiThread {
                menuAdapter.setFolders(tempSamplePictureFolders)
                // The empty view is hidden first and shown again only when the adapter reports
                // zero folders.
                getDirectoryView().findViewById<View>(ViewResIds.empty_view_layout).visibility =
                    View.GONE
                if (menuAdapter.folderCount == 0) {
                    adapterInitialized = false
                    getDirectoryView().findViewById<View>(ViewResIds.empty_view_layout).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    fun setupDispatcher(dispatcher: RecordPhotoChooser) {
        this.mDispatcher = dispatcher
        // The grid's span count is taken from maxVideoCount.
        val glm = GridLayoutManager(directoryArea.context, dispatcher.enterParam.maxVideoCount)
        directoryList.layoutManager = glm
        if (dispatcher.enterParam.addVideoAllowed) {
            val lp =
                directoryList.layoutParams as FrameLayout.LayoutParams
            // When addVideoAllowed is set, the list gets 250-pixel left and right margins.
            lp.setMargins(250, 0, 250, 0)
            directoryList.layoutParams = lp
        }
    }
}
