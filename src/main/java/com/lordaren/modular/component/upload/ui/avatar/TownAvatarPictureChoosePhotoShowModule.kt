/*
 * Manages the pager of photo pages in the chooser. initWithDispatcher stores the dispatcher and,
 * on each page selection, reloads the local page when the storage permission call returns true.
 * loadData creates the local page, sets the adapter and starts loading, so it must come after
 * initWithDispatcher. A preview result refreshes a single grid item of that page.
 */
package com.lordaren.modular.component.upload.ui.avatar

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.ui.commonui.CommonPageView
import com.lordaren.modular.component.upload.album.adapter.PhotoViewPagerAdapter
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import com.lordaren.modular.component.upload.album.dispatcher.TownAvatarPictureChooseFragmentDispatcher
import com.lordaren.modular.component.upload.ui.PictureChooseLocalPageView
import app.upload.ViewResIds
import app.permission2.PermissionBaseUtil
import media.preview.SELECT_STATE_DEFAULT as selectStateDefault

class TownAvatarPictureChoosePhotoShowModule(private val rootView: View) {

    val tag = "PictureChoosePhotoShowModule"
    /**
     * Found with the same id as viewPager, so resetLayoutMargins changes the pager view itself.
     */
    private val pageContainer: View = rootView.findViewById(ViewResIds.picture_show_view_pager)
    private val viewPager: ViewPager = rootView.findViewById(ViewResIds.picture_show_view_pager)
     lateinit var mDispatcher: TownAvatarPictureChooseFragmentDispatcher
    /**
     * Gets one local page each time loadData runs.
     */
    private val pageViews: ArrayList<CommonPageView> = arrayListOf()
    var enterParam: ChoosePhotoFragmentEnterParam = ChoosePhotoFragmentEnterParam()

    lateinit var mLocalPage: PictureChooseLocalPageView

    fun initWithDispatcher(dispatcher: TownAvatarPictureChooseFragmentDispatcher) {
        this.mDispatcher = dispatcher
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                LogUtil.g(tag, "mViewPager onPageSelected, position: " + i)
                // Nothing is loaded here when the permission call returns false.
                if (PermissionBaseUtil.requestReadStoragePermission(mDispatcher.hostFragment, null)) {
                    LogUtil.g(tag, "mViewPager onPageSelected, local checkReadSystemPhotoPermission true, just mLocalPage.loadData()")
                    mLocalPage.loadData()
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }


    fun setCurrentPage(page: Int) {
        LogUtil.g(tag, "changeShowPage: page: " + page)
        // Always switches to the default tab; the page is only logged.
        viewPager.currentItem = selectStateDefault
    }

    /**
     * Clears all four margins. The cast needs the pager's parent to be a RelativeLayout, or it
     * throws ClassCastException.
     */
    fun resetLayoutMargins() {
        val pageParams = pageContainer.layoutParams as RelativeLayout.LayoutParams
        pageParams.setMargins(0, 0, 0, 0)
        pageContainer.layoutParams = pageParams
    }

    fun loadData() {
        LogUtil.g(tag, "loadData")
        mLocalPage = PictureChooseLocalPageView(mDispatcher.hostFragment, mDispatcher, mDispatcher.enterParam.selectedPhotoList, 4, mDispatcher.enterParam.addVideoAllowed)
        pageViews.add(mLocalPage)
        viewPager.adapter = PhotoViewPagerAdapter(pageViews)
        // The pager opens the tab stored in enterParam, but the dispatcher is always told that the
        // default tab is selected.
        viewPager.currentItem = mDispatcher.enterParam.lastSelectedTab
        // Loads directly, without the permission check that onPageSelected applies.
        mLocalPage.loadData()
        mDispatcher.selectTab(selectStateDefault)
    }

    fun onJumpToPreviewForResult(lastPosition: Int, picType: Int) {
        LogUtil.g(tag, "onJumpToPreviewForResult, lastPosition: " + lastPosition + ", picType: " + picType)
        // Only source type 3 redraws the item at lastPosition; other types change nothing here.
        if (picType == 3) {
            mLocalPage.mAdapter.notifyItemChanged(lastPosition)
        }
    }

}
