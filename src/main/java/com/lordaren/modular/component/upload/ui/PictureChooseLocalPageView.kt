/*
 * Fills the base photo page from device storage, either with every named folder merged into one
 * list or with a single chosen folder. loadData checks the read-storage permission and starts a
 * background LoadPhotoJob, and setFolder stores a folder and starts another. Each start bumps
 * loadGeneration, and a job copies the generation, folder id and name when created, so only the
 * newest job keeps delivering. The job queries folders in pages of 10000 photos and passes each
 * page to loadDone, replacing the grid on the first page and appending afterwards.
 */
package com.lordaren.modular.component.upload.ui

import android.text.TextUtils
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import core.AppContextHolder
import app.permission2.PermissionBaseUtil
import photo.PhotoTools
import upload.album.RecordPhotoChooser
import upload.R
import java.lang.ref.WeakReference

class PictureChooseLocalPageView(val fragment: BaseFragment, mDisPatcher: RecordPhotoChooser,
                                 selectedPhotoList: ArrayList<SamplePictureInfo>,
                                 spanCount: Int,
                                 hasMargins: Boolean)
    : PictureChooseBasePageView(3, fragment, selectedPhotoList, mDisPatcher, spanCount, hasMargins) {

    override val subTab: String
        get() = "RecordPreviewPhotoLocalPageview"

    private var loadFolderId = 0
    private var loadFolderName  = ""
    private var loadGeneration = 0

    init {
        LogUtil.i(subTab, "init")
    }

    override fun initEvent() {
        super.initEvent()

        // do nothing.
    }

    override fun loadData() {
        // Skips reloading once a non-empty result was shown; an empty result leaves hasLoadData
        // false so loadData runs again.
        if (hasLoadData) return

        // When permission is not yet granted, nothing is loaded or shown here.
        if (PermissionBaseUtil.requestReadStoragePermission(fragment, null)) {
            LogUtil.i(subTab, "loadData")
            super.loadData()
            loadLocalPhotoData()
        }else {
            LogUtil.i(subTab, "loadData checkReadSystemPhotoPermission false, wait request permission result")
        }
    }

    fun setFolder(folderId: Int, folderName: String?) {
        // A null or empty name leaves the current folder and list untouched; an id of 0 with a
        // name still selects the merged view.
        if (folderName.isNullOrEmpty()) return
        loadFolderId = folderId
        loadFolderName = folderName
        loadLocalPhotoData()
    }

    fun loadLocalPhotoData() {
        LogUtil.i(subTab, "loadLocalPhotoData")
        // Incremented under the page's own lock, which LoadPhotoJob also holds while it checks the
        // generation and calls loadDone, so no older job delivers another page after this.
        synchronized(this) { loadGeneration++ }
        ThreadPoolHelper.executor.execute(LoadPhotoJob(this))
    }

    class LoadPhotoJob(localPage: PictureChooseLocalPageView) : Runnable {
        /**
         * A weak reference lets the page be collected while a query runs; run exits if it already
         * was.
         */
        private val pageRef = WeakReference(localPage)
        private val generation = localPage.loadGeneration
        private val folderId = localPage.loadFolderId
        private val folderName = localPage.loadFolderName

        override fun run() {
            val pageView = pageRef.get() ?: return

            LogUtil.i(pageView.subTab,
                    "LoadPhotoJob enter... " +
                            "mLoadFolderId:${pageView.loadFolderId} mLoadFolderName:${pageView.loadFolderName}"
                            + " mPageSize:10000")

            var hasMorePage = true
            var pageIndex = 0

            // 分页查询，当前页图片数不足一页时结束
            do {
                var curSize = 0
                var queryBeginTime = System.currentTimeMillis()
                val folders = PhotoTools.queryPhotoFolderPage(AppContextHolder.getAppContext(),
                        10000, pageIndex)
                folders.forEach {
                    curSize += it?.photos?.size ?: 0
                }

                // The page counts as full when its folders hold 10000 photos or more in total,
                // e.g. 10000 photos requests page 1, while 2500 ends the loop.
                hasMorePage = curSize >= 10000

                val werfBeginTime = System.currentTimeMillis()
                synchronized(pageView) {
                    // A newer job exists: return ends run entirely, not just this page.
                    if (pageView.loadGeneration != generation) return
                    filterAndNotify(pageView, folders, pageIndex == 0)
                }
                val werfEndTime = System.currentTimeMillis()

                LogUtil.i(pageView.subTab,
                        "LoadPhotoJob get folder size:" + folders.size +
                                " curSize:$curSize hasMorePage:$hasMorePage" +
                                " pageIndex:$pageIndex query duration:${werfEndTime - queryBeginTime}" +
                                " filterAndNotify:${werfEndTime - werfBeginTime}")
                pageIndex++

            } while (hasMorePage)
        }

        fun filterAndNotify(pageView: PictureChooseLocalPageView,
                            folders: ArrayList<PhotoFolderInfo>,
                            isRefresh: Boolean) {

            // Taken when the job was created, so setFolder during a run starts a new job and
            // this one stops before its next page.
            val loadFolderId = folderId
            val loadFolderName = folderName
            // Folder id 0 or a blank name selects the merged view: named folders' pictures are
            // collected and wrapped in a folder with id 0, the gallery_title_all string as name
            // and the first picture's path as cover.
            if (loadFolderId == 0 || loadFolderName.isBlank()) {
                val allPictures = ArrayList<SamplePictureInfo>()
                for (folder in folders) {
                    if (TextUtils.isEmpty(folder.name)) continue

                    val cover = SamplePictureFolderInfo(folder!!)
                    allPictures.addAll(cover.pictures)
                }

                if (allPictures.isEmpty()) {
                    pageView.loadDone(ArrayList<SamplePictureInfo>(), isRefresh)
                } else {
                    val allImage = AppContextHolder.getAppResources().getString(R.string.gallery_title_all)
                    pageView.loadDone(SamplePictureFolderInfo(0, allImage, allPictures[0].mLocalPath ?: ""
                            , allPictures).pictures, isRefresh)
                }
            } else {
                var cover: SamplePictureFolderInfo? = null

                for (folder in folders) {
                    if (loadFolderId == folder.id && !TextUtils.isEmpty(folder.name)) {
                        cover = SamplePictureFolderInfo(folder!!)
                        break
                    }
                }

                // If the chosen folder is not in this page, a folder built from only the stored id
                // and name is used, so loadDone still runs for every page.
                val folder = if (cover == null) {
                    SamplePictureFolderInfo(loadFolderId, loadFolderName, "")
                } else {
                    cover
                }

                pageView.loadDone(folder.pictures, isRefresh)
            }
        }
    }

    companion object
}
