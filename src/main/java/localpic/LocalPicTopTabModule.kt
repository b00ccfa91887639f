/*
 * Drives the picker's title bar: the back action, the folder title text, and an arrow that toggles
 * the folder list. bind must run first, since it stores the dispatcher that the back action and
 * onClick both use. expanded records whether the folder list was last asked to show, and
 * setFolderName resets it to collapsed.
 */
package localpic

import android.view.View
import app.core.AppContextHolder2
import app.upload.DrawableResIds
import app.upload.StringResIds
import app.upload.ViewResIds
import com.lordaren.modular.component.upload.album.dispatcher.TownLandLocalPicFragmentDispatcher
import kk.design.KKIconView
import kk.design.KKTextView
import kk.design.compose.KKTitleBar

class LocalPicTopTabModule(private val root: View) : View.OnClickListener {
    private val tag = "AdjustBgLocalKPicTopTabModule"

    lateinit var dispatcher: TownLandLocalPicFragmentDispatcher

    private val topBar: View = root.findViewById(ViewResIds.top_bar)

    private val topTab: KKTextView = root.findViewById(ViewResIds.top_tab)
    private val localAlbumArrow: KKIconView = root.findViewById(ViewResIds.local_album_arrow)

    private var expanded = false

    fun bind(dispatcher: TownLandLocalPicFragmentDispatcher) {
        this.dispatcher = dispatcher
        localAlbumArrow.setOnClickListener(this)
        // findViewById on the top bar returns that same view when its id matches, so this is the
        // top bar itself used as a KKTitleBar.
        topBar.findViewById<KKTitleBar>(ViewResIds.top_bar).apply {
            setNavigationOnClickListener {
                this@LocalPicTopTabModule.dispatcher.hostFragment.finish()
            }
        }
    }

    fun resetTitle() {
        topTab.setText(AppContextHolder2.getContext().getString(StringResIds.all_photo))
        // Only the text and the arrow's visibility change; expanded and the arrow icon keep their
        // state.
        localAlbumArrow.visibility = View.VISIBLE
    }

    fun setFolderName(folderName: String) {
        expanded = false
        topTab.setText(folderName)
        localAlbumArrow.setImageResource(DrawableResIds.record_choose_photo_arrow_light_down)
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            ViewResIds.local_album_arrow -> {
                if (expanded) {
                    localAlbumArrow.setImageResource(DrawableResIds.record_choose_photo_arrow_light_down)
                } else {
                    localAlbumArrow.setImageResource(DrawableResIds.record_choose_photo_arrow_light_up)
                }
                // The dispatcher gets the new state before the flag flips. For example, with
                // expanded false, the arrow turns up and setFolderVisible(true) is called.
                dispatcher.setFolderVisible(!expanded)
                expanded = !expanded
            }
        }

    }
}
