/*
 * Shows photo folders as rows, each with a thumbnail of the folder's first non-empty path, the
 * folder name, its picture count and an arrow marking the selected folder. setFolders replaces the
 * list and refreshes every row. A click records that folder as selected and hands it to the
 * listener. Each holder remembers the position it was last bound to, so the single click handler
 * created in onCreateViewHolder resolves the folder the row currently shows.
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
import app.core.AppContextHolder
import app.core.AppContextHolder2
import kk.design.KKIconView
import kk.design.KKImageView

class PreviewAvatarLocalPhotoMenuAdapter(
    private val mContext: Context,
    private val mOnItemClickListener: OnItemClickListener2
) : RecyclerView.Adapter<PreviewAvatarLocalPhotoMenuAdapter.ChoosePhotoHolder>() {

    companion object {
        private val TAG: String = "PreviewLocalPhotoMenuAdapter"
        /**
         * Seventy dp is converted to pixels once, using the application context, and then serves
         * as Glide's override size so thumbnails are decoded at row size.
         */
        private var imageSize: Int =
            DensityUtil.dpToPx(AppContextHolder.applicationContext, 70.toFloat())
    }

    private var folders: ArrayList<SamplePictureFolderInfo> = arrayListOf()
    private var selectedFolder: SamplePictureFolderInfo? = null
    private val inflater = LayoutInflater.from(mContext)
    private val requestOptions: RequestOptions = RequestOptions.centerCropTransform()
        .placeholder(ColorDrawable(-1250068)) // 缩略图默认浅灰色占位背景
        .override(imageSize)

    override fun onBindViewHolder(holder: ChoosePhotoHolder, position: Int) {
        // The click handler reads this value to find the folder, because it is attached once per
        // holder rather than on each bind.
        holder.selectedPosition = position

        val folder = folders[position]

        val path = folder.getFirstNonEmptyPath()
        Glide.with(mContext).load(path).apply(requestOptions).into(holder.image)

        holder.name.text = folder.name
        holder.size.text = String.format(
            AppContextHolder2.resources().getString(StringResIds.avatar_photo_size),
            folder.pictures.size
        )
        // A null selection falls back to -1, so a folder shows the arrow only when its id equals
        // the selected folder's id.
        if ((selectedFolder?.folderId ?: -1) == folder.folderId) {
            holder.arrow.visibility = View.VISIBLE
        } else {
            holder.arrow.visibility = View.GONE
        }

        // Until a row is clicked, the first row is treated as the selected one.
        if (selectedFolder == null && position == 0) {
            holder.arrow.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoosePhotoHolder {
        val view = inflater.inflate(
            LayoutResIds.record_preview_choose_album_item,
            parent,
            false
        )
        val holder = ChoosePhotoHolder(view)
        // The selection is updated before the listener is called. notifyDataSetChanged is not
        // called here, so visible arrows change only when their rows are rebound.
        view.setOnClickListener {
            // A value of -1 means the holder has never been bound, so no folder is reported.
            if (holder.selectedPosition != -1) {
                selectedFolder = folders[holder.selectedPosition]
                mOnItemClickListener.onItemClick(folders[holder.selectedPosition])
            }
        }
        return holder
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the list passed in do
     * not affect it. selectedFolder survives reloads because rows are matched to it by folderId.
     */
    fun setFolders(folders: ArrayList<SamplePictureFolderInfo>) {
        LogUtil.g(TAG, "setData folders size: " + folders.size + ".")
        this.folders.clear()
        this.folders.addAll(folders)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    fun getFolderCount(): Int {
        return folders.size
    }

    class ChoosePhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: KKImageView = itemView.findViewById(ViewResIds.recycler_item_image)

        val name: TextView = itemView.findViewById(ViewResIds.recycler_item_name)

        val size: TextView = itemView.findViewById(ViewResIds.recycler_item_size)

        val arrow: KKIconView = itemView.findViewById(ViewResIds.arrow_icon)

        var selectedPosition = -1

    }

    interface OnItemClickListener2 {
        fun onItemClick(folderInfo: SamplePictureFolderInfo)
    }
}
