/*
 * Lists picture folders in a RecyclerView, each row showing a cover thumbnail, the folder name,
 * its picture count and an arrow on the chosen folder. setFolders copies the given folders into
 * the adapter's own list and redraws. A row click looks up the folder by the position saved at
 * bind time, stores it as selectedFolder and passes it to OnFolderClickListener. Binding compares
 * folderId values with the selected folder to show or hide the arrow, and until a folder is chosen
 * the first row carries the arrow.
 */
package com.lordaren.modular.component.upload.album.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo

import app.upload.LayoutResIds
import app.upload.StringResIds
import app.upload.ViewResIds

import core.AppContextHolder
import app.core.AppContextHolder2

import java.util.ArrayList

import kk.design.KKIconView
import kk.design.KKImageView

class PreviewTmeLandLocalPhotoMenuAdapter(private val context: Context, private val listener: OnFolderClickListener) : RecyclerView.Adapter<PreviewTmeLandLocalPhotoMenuAdapter.ChoosePhotoHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var folders: ArrayList<SamplePictureFolderInfo> = ArrayList()
    /**
     * This stays null until the first row click, and while it is null row 0 shows the arrow.
     */
    private var selectedFolder: SamplePictureFolderInfo? = null
    /**
     * A solid color fills the cover while it loads, and covers are center-cropped into a thumbSize
     * square.
     */
    private val requestOptions = RequestOptions.centerCropTransform()
        .placeholder(ColorDrawable(-1250068))
        .override(thumbSize)

    interface OnFolderClickListener {
        fun onFolderSelected(folder: SamplePictureFolderInfo)
    }

    class ChoosePhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: KKImageView
        val name: TextView
        val size: TextView
        val arrow: KKIconView
        /**
         * The value -1 means the holder was never bound, and clicks on such a holder are ignored.
         */
        var itemPosition = -1

        init {
            cover = itemView.findViewById(ViewResIds.recycler_item_image)
            name = itemView.findViewById(ViewResIds.recycler_item_name)
            size = itemView.findViewById(ViewResIds.recycler_item_size)
            arrow = itemView.findViewById(ViewResIds.arrow_icon)
        }
    }

    /**
     * Only selectedFolder changes here and no row is rebound, so the arrows move on the next bind.
     */
    private fun onHolderClick(holder: ChoosePhotoHolder, adapter: PreviewTmeLandLocalPhotoMenuAdapter, view: View) {
        val position = holder.itemPosition
        if (position != -1) {
            selectedFolder = folders[position]
            listener.onFolderSelected(folders[position])
        }
    }

    override fun onBindViewHolder(holder: ChoosePhotoHolder, position: Int) {
        holder.itemPosition = position
        val folder = folders[position]
        val path = folder.getFirstNonEmptyPath()
        Glide.with(context).load(path).apply(requestOptions).into(holder.cover)
        holder.name.text = folder.name
        holder.size.text =
            String.format(AppContextHolder2.getResources().getString(StringResIds.tmeland_photo_size), folder.pictures.size)
        // With nothing selected the left side is -1, so only a folder whose id is -1 would match.
        // For example, if the selected id is 5, only the row with folderId 5 shows the arrow.
        if ((selectedFolder?.folderId?:-1) == folder.folderId) {
            holder.arrow.visibility = View.VISIBLE
        } else {
            holder.arrow.visibility = View.GONE
        }
        if (selectedFolder == null && position == 0) {
            holder.arrow.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoosePhotoHolder {
        val view =
            inflater.inflate(LayoutResIds.preview_tme_land_choose_album_item, parent, false)
        val holder = ChoosePhotoHolder(view)
        // One click listener is attached per created holder. It reads itemPosition at click time,
        // so a reused holder reports its current row.
        view.setOnClickListener { view1: View -> onHolderClick(holder, this@PreviewTmeLandLocalPhotoMenuAdapter, view1) }
        return holder
    }

    /**
     * The folders are copied into the adapter's own list, so later changes to the caller's list
     * have no effect. selectedFolder survives a reload and is matched again by folderId.
     */
    fun setFolders(folders: ArrayList<SamplePictureFolderInfo>) {
        LogUtil.info(TAG, "setData folders size: " + folders.size + ".")
        this.folders.clear()
        this.folders.addAll(folders)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    val folderCount: Int
        get() = folders.size

    companion object {
        private val TAG: String = "PreviewLocalPhotoMenuAdapter"
        /**
         * This is computed once when the companion loads, as 70dp in pixels from the application
         * context.
         */
        private var thumbSize = DensityUtil.dpToPx(AppContextHolder.getApplicationContext(), 70.0f)
    }
}
