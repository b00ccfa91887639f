/*
 * Forwards clicks from any view that uses it as an OnClickListener to menuListener, passing the
 * clicked view; nothing happens while menuListener is null.
 */
package com.lordaren.modular.common.ui.commonui

import android.view.View
import android.widget.FrameLayout

class PopupMenuView protected constructor() : FrameLayout(null), View.OnClickListener {

    var menuListener: MenuListener? = null

    override fun onClick(view: View?) {
        menuListener?.onMenuItemClick(view)
    }

    companion object

    interface MenuListener {
        fun onMenuItemClick(view: View?)
    }
}
