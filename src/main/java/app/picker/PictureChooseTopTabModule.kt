/*
 * Drives the picker's top bar: the local album tab, its dropdown arrow and the title bar's back
 * button. bind must run first, because it sets the lateinit dispatcher that showAllPhotoTab and
 * onClick use; without it they throw UninitializedPropertyAccessException. currentTab feeds both
 * the click guard and the accessibility checked state. folderListOpen tracks the folder list, so
 * the arrow icon and setFolderVisible stay in step. showFolderName marks the list closed after a
 * folder is picked.
 */
package app.picker

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.core.AppContextHolder2
import app.upload.DrawableResIds
import app.upload.StringResIds
import app.upload.ViewResIds
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.upload.album.dispatcher.TownAvatarPictureChooseFragmentDispatcher
import kk.design.KKIconView
import kk.design.KKTextView
import kk.design.compose.KKTitleBar
import media.preview.SELECT_STATE_DEFAULT

class PictureChooseTopTabModule(private val root: View) : View.OnClickListener {

    private val logTag = "PictureChooseToptabModule"

    private val topBar: View = root.findViewById(ViewResIds.top_bar)
    private val localAlbumTab: KKTextView = root.findViewById(ViewResIds.local_album_tab)
    private val localAlbumArrow: KKIconView = root.findViewById(ViewResIds.local_album_arrow)

    /**
     * Starts on the default tab, so a tab click before any other tab is set does nothing.
     */
    private var currentTab = SELECT_STATE_DEFAULT
    private var folderListOpen = false
    lateinit var mDispatcher: TownAvatarPictureChooseFragmentDispatcher

    /**
     * Only the default tab applies the selected text theme; other values just record currentTab
     * and leave the text style as it was.
     */
    fun changeShowTab(tab: Int) {
        LogUtil.g(logTag, "changeShowTab tab: $tab..")
        currentTab = tab
        if (tab == SELECT_STATE_DEFAULT) {
            localAlbumTab.setThemeTextSize(6)
            localAlbumTab.setThemeTextStyle(1)
            localAlbumTab.setThemeTextColor(0)
        }
    }

    fun showAllPhotoTab() {
        localAlbumTab.text = AppContextHolder2.getContext().getString(StringResIds.all_photo)
        // Restores the tab saved in the dispatcher's enter parameter, which may be a non-default
        // one.
        changeShowTab(mDispatcher.enterParam.lastSelectedTab)
    }

    fun bind(dispatcher: TownAvatarPictureChooseFragmentDispatcher) {
        mDispatcher = dispatcher
        localAlbumTab.setOnClickListener(this)
        localAlbumArrow.setOnClickListener(this)
        // View.findViewById also checks the view itself, so this finds topBar when topBar itself
        // carries the top_bar id.
        topBar.findViewById<KKTitleBar>(ViewResIds.top_bar).run {
            setNavigationOnClickListener {
                mDispatcher.hostFragment.finish()
            }
        }
        // Marks the tab checkable and checked only while the default tab is current, so
        // accessibility services report its selection state.
        localAlbumTab.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                if (host is KKTextView) {
                    info.isChecked = currentTab == SELECT_STATE_DEFAULT
                }
            }
        }
    }

    fun showFolderName(folderName: String) {
        // Resets to closed with a down arrow, so the next arrow click opens the list.
        folderListOpen = false
        localAlbumTab.text = folderName
        localAlbumArrow.setImageResource(DrawableResIds.record_choose_photo_arrow_light_down)
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            ViewResIds.local_album_tab -> {
                // Clicking the already selected tab returns early, so selectPosition is not sent
                // again.
                if (this.currentTab == SELECT_STATE_DEFAULT) {
                    return
                }
                changeShowTab(SELECT_STATE_DEFAULT)
                mDispatcher.selectPosition(SELECT_STATE_DEFAULT)
            }
            ViewResIds.local_album_arrow -> {
                // The icon shows the state after the toggle: closing gets the down arrow and
                // opening gets the up arrow.
                if (folderListOpen) {
                    localAlbumArrow.setImageResource(DrawableResIds.record_choose_photo_arrow_light_down)
                } else {
                    localAlbumArrow.setImageResource(DrawableResIds.record_choose_photo_arrow_light_up)
                }
                mDispatcher.setFolderVisible(!folderListOpen)
                // Flipped after setFolderVisible, which receives the new state; for example, from
                // closed, setFolderVisible(true) runs and then the flag becomes true.
                folderListOpen = !folderListOpen
            }
        }
    }


}
