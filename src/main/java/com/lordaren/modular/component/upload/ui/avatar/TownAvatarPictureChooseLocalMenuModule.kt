/*
 * Controls the album folder menu of the chooser. Toggling it shows or hides the directory area
 * and, while no load has succeeded, builds the folder adapter and loads the folders. Loading
 * queries photo folders on a pool thread, skips unnamed ones, puts an aggregate folder holding
 * every picture first, and passes the list to the adapter on the UI thread. bindDispatcher must
 * run before changeShowState, because both the context check and folder clicks go through the
 * dispatcher.
 */
package com.lordaren.modular.component.upload.ui.avatar

import android.text.TextUtils
import android.view.View
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.ui.recyclerview.KRecyclerView
import com.lordaren.modular.component.upload.album.adapter.PreviewAvatarLocalPhotoMenuAdapter
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import app.upload.StringResIds
import app.upload.ViewResIds
import app.core.AppContextHolder2
import photo.PhotoTools
import upload.album.RecordPhotoChooser

class TownAvatarPictureChooseLocalMenuModule(private val rootView: View) {

    val tag = "PictureChooseLocalMenuModule"
    lateinit var mDispatcher: RecordPhotoChooser
    val directoryArea: View = rootView.findViewById(ViewResIds.local_album_directory_area)
    private val directoryList: KRecyclerView = rootView.findViewById(ViewResIds.local_album_directory_list)
    lateinit var menuAdapter: PreviewAvatarLocalPhotoMenuAdapter
    /**
     * Set when a load starts, and reset to false when the loaded list is empty so that the next
     * show loads again.
     */
    var adapterReady = false

    fun bindDispatcher(dispatcher: RecordPhotoChooser) {
        this.mDispatcher = dispatcher
    }

    fun changeShowState(toShow: Boolean) {
        // Without a fragment context the menu stays as it is.
        if (mDispatcher.fragment.context == null) {
            return
        }
        LogUtil.g(tag, "changeShowState toShow: $toShow")
        directoryArea.visibility = if (toShow) View.VISIBLE else View.GONE
        // Once a load has started, later toggles only redraw the existing data instead of querying
        // again.
        if (adapterReady) {
            menuAdapter.notifyDataSetChanged()
            return
        }
        // The adapter survives an empty load, so a retry reuses it and only reloads.
        if (!this::menuAdapter.isInitialized) {
            menuAdapter = PreviewAvatarLocalPhotoMenuAdapter(mDispatcher.fragment.context!!, object : PreviewAvatarLocalPhotoMenuAdapter.OnItemClickListener2 {
                override fun onItemClick(folder: SamplePictureFolderInfo) {
                    LogUtil.g(tag, "PreviewLocalPhotoMenuAdapter onclick, id: " + folder.folderId + ", name: " + folder.name)
                    mDispatcher.selectFolder(folder)
                    changeShowState(false)
                }

            })
            directoryList.adapter = menuAdapter
        }
        adapterReady = true
        loadAlbum()
    }

    fun loadAlbum() {
        LogUtil.g(tag, "loadAlbum.")
        ThreadPoolHelper.execute {
            val folders: ArrayList<SamplePictureFolderInfo> = ArrayList()
            val data = PhotoTools.queryPhotoFolders(AppContextHolder2.getContext())
            // With no folders at all, no aggregate folder is added and the list stays empty, which
            // later shows the empty view.
            if (data.size > 0) {
                val tmpPicList = ArrayList<SamplePictureInfo>()
                for (value in data) {
                    if (TextUtils.isEmpty(value.name)) {
                        continue
                    }
                    val info = SamplePictureFolderInfo(value)
                    folders.add(info)
                    tmpPicList.addAll(info.pictures)
                }
                // The aggregate folder has id 0, the first named folder's cover (or an empty cover
                // if every folder was unnamed), and all pictures of the named folders; for
                // example, folders of 3 and 5 pictures give an entry of 8.
                val cover = if (!folders.isEmpty()) folders[0].cover else ""
                val displayName = AppContextHolder2.getAppContext().getString(StringResIds.gallery_title_all)
                folders.add(0, SamplePictureFolderInfo(0, displayName, cover, tmpPicList))
            }
            ThreadUtil.runOnUiThread {
                menuAdapter.setFolders(folders)
                // The empty view is hidden first and shown again only when the adapter ends up
                // with no folders.
                directoryArea.findViewById<View>(ViewResIds.empty_view_layout).visibility = View.GONE
                if (menuAdapter.getFolderCount() == 0) {
                    adapterReady = false
                    directoryArea.findViewById<View>(ViewResIds.empty_view_layout).visibility = View.VISIBLE
                }

            }
        }
    }

}
