package com.lordaren.modular.common.ui.binding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The base of the list cells that look up (bind) their views in their item view.
 */
open class ViewBinding(itemView: View) : RecyclerView.ViewHolder(itemView)
