/*
 * Puts one photo-choosing page into the my_show_area container and starts its data load. setup
 * must run before loadData. It stores the dispatcher, builds a PictureChooseLocalPageView from the
 * dispatcher's enter parameters when newFromType matches, and fills the container with that page.
 * loadData loads a local page only once read-storage permission is reported as granted, and loads
 * any other page type directly.
 */
package localpic

import android.view.View
import android.widget.FrameLayout
import app.permission2.PermissionBaseUtil
import app.upload.ViewResIds
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.upload.album.dispatcher.TownLandLocalPicFragmentDispatcher
import com.lordaren.modular.component.upload.ui.PictureChooseBasePageView
import com.lordaren.modular.component.upload.ui.PictureChooseLocalPageView

class LocalPicShowModule(private val root: View) {
    private val tag: String = "AdjustBgLocalKPicShowModule"
    lateinit var dispatcher: TownLandLocalPicFragmentDispatcher

    lateinit var showPage: PictureChooseBasePageView
    private var showContainer: FrameLayout = root.findViewById(ViewResIds.my_show_area)

    fun setup(dispatcher: TownLandLocalPicFragmentDispatcher) {
        this.dispatcher = dispatcher

        // Only this branch assigns showPage; since it is lateinit, addView below needs it to be
        // set by this point.
        if (dispatcher.enterParam.newFromType == media.preview.getResultFlag()) {
            showPage = PictureChooseLocalPageView(
                dispatcher.hostFragment,
                dispatcher,
                 dispatcher.enterParam.selectedPhotoList,
                 dispatcher.enterParam.maxSelectCount,
                 dispatcher.enterParam.addVideoAllowed
             )
        }

        showContainer.addView(showPage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    fun loadData() {
        LogUtil.g(tag, "loadData。")

        if (showPage is PictureChooseLocalPageView) {
            // A true result means permission is already held; on false, this call loads nothing.
            if (PermissionBaseUtil.requestReadStoragePermission(
                    dispatcher.hostFragment,
                    null
                )
            ) {
                LogUtil.g(
                    tag,
                    "mViewPager onPageSelected, local checkReadSystemPhotoPermission true, just mLocalPage.loadData()"
                )
                showPage.loadData()
            } else {
                LogUtil.g(
                    tag,
                    "mViewPager onPageSelected, local checkReadSystemPhotoPermission false, wait request permission result"
                )
            }
        } else {
            showPage.loadData()
        }
    }

}
