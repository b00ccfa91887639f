/*
 * Backs a RecyclerView of the pictures already picked. setData installs the list,
 * onCreateViewHolder inflates a row and builds a holder around the adapter's listener, and
 * onBindViewHolder hands each picture and its position to the holder, which loads a thumbnail with
 * Glide and wires its clicks. Delete taps and item taps go back through
 * OnPhotoSelectChangeListener as positions, and swapItems reorders the list in place before
 * telling the listener. setOnPhotoSelectChangeListener must run before the first holder is created
 * or swapItems is called. The data getter returns the adapter's live list, not a copy.
 */
package com.lordaren.modular.component.upload.album.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.common.ui.binding.ViewBinding
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo

import app.upload.LayoutResIds
import app.upload.ViewResIds

import app.core.AppContextHolder2

import java.util.ArrayList
import java.util.Collections

import kk.design.KKIconView
import kk.design.KKImageView

class PreviewPhotoSelectedAdapter(private val context: Context) : RecyclerView.Adapter<PreviewPhotoSelectedAdapter.PhotoSelectedHolder>() {
    private var photos: ArrayList<SamplePictureInfo> = ArrayList()
    /**
     * This is read without a null check in onCreateViewHolder and swapItems, so reading it before
     * it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnPhotoSelectChangeListener: OnPhotoSelectChangeListener

    interface OnPhotoSelectChangeListener {
        fun onItemSwapped(fromPosition: Int, toPosition: Int)
        fun onItemDeleted(position: Int)
        fun onItemClick(position: Int, view: View)
    }

    /**
     * The holder keeps the listener and the position from the latest bind, so its click lambdas
     * report the row it currently shows.
     */
    class PhotoSelectedHolder(itemView: View, listener: OnPhotoSelectChangeListener) :
        ViewBinding(itemView) {
        /**
         * Glide decodes each picture center-cropped into a square of thumbSize (70dp) on each
         * side.
         */
        private val requestOptions = RequestOptions.centerCropTransform().override(thumbSize)
        private val itemHeight = DensityUtil.dpToPx(AppContextHolder2.getContext(), 82.0f)
        private val itemWidth = DensityUtil.dpToPx(AppContextHolder2.getContext(), 75.0f)

        lateinit var itemLayout: LinearLayout
            private set

        private lateinit var photoView: KKImageView
        private lateinit var deleteIcon: KKIconView
        private lateinit var deleteArea: LinearLayout
        lateinit var info: SamplePictureInfo
        var itemPosition = 0
        private val imageSize = thumbSize
        private var listener: OnPhotoSelectChangeListener? = null

        init {
            this.listener = listener
            // 图片区域
            itemLayout = itemView.findViewById(ViewResIds.photo_item_layout)
            // The row root becomes 75dp wide by 82dp tall, slightly larger than the 70dp
            // thumbnail.
            itemLayout.layoutParams = AbsListView.LayoutParams(itemWidth, itemHeight)
            itemLayout.requestLayout()

            photoView = itemView.findViewById(ViewResIds.photo_item_photo)
            // 删除按钮
            deleteIcon = itemView.findViewById(ViewResIds.photo_item_delete)
            deleteArea = itemView.findViewById(ViewResIds.photo_item_delete_area)

        }

        /**
         * This runs on every rebind of a reused holder, which refreshes info, itemPosition and
         * both click listeners. The description counts from 1, so position 0 is announced as
         * picture 1.
         */
        fun bind(context: Context, data: SamplePictureInfo, position: Int) {
            this.info = data;
            this.itemPosition = position
            photoView.contentDescription = "已选中图片:" + (position + 1)
            Glide.with(context)
                .load(data.getPreferredPath())
                .apply(requestOptions)
                .into(photoView)
            deleteArea.setOnClickListener { view: View -> onDeleteClick(this, view) }
            itemView.setOnClickListener { view: View -> onItemClick(this, view) }
        }

        private fun onDeleteClick(holder: PhotoSelectedHolder, view: View) {
            // Only the stored position is reported and the list is not touched here; any removal
            // happens in the listener's handler.
            holder.listener?.onItemDeleted(holder.itemPosition)
        }

        private fun onItemClick(holder: PhotoSelectedHolder, view: View) {
            // The clicked view and holder.itemView are the same view, because this handler is set
            // only on itemView.
            holder.listener?.onItemClick(holder.itemPosition, holder.itemView)
        }

        companion object {
            /**
             * This is computed once, when the holder class is first used, from the app-wide
             * context.
             */
            private val thumbSize = DensityUtil.dpToPx(AppContextHolder2.getContext(), 70.0f)
        }

    }


    override fun onBindViewHolder(holder: PhotoSelectedHolder, position: Int) {
        // An out-of-range position returns early and leaves whatever the holder showed before.
        val item = getItem(position) ?: return
        holder.bind(context, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoSelectedHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutResIds.record_preview_choose_photo_selected_item, parent, false)
        return PhotoSelectedHolder(view,mOnPhotoSelectChangeListener)
    }

    /**
     * A null list becomes an empty list. The caller's list object is kept rather than copied, so
     * later edits to it show up here.
     */
    fun setData(list: ArrayList<SamplePictureInfo>?) {
        LogUtil.info(TAG, "setData list size: " + list?.size + ".," )
        photos = list ?: ArrayList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): SamplePictureInfo? {
        return if (position in 0 until photos.size) {
            photos[position]
        } else null
    }

    fun swapItems(fromPosition: Int, toPosition: Int) {
        // Both indices must be in range. For example, with 3 items swap(0, 2) goes ahead, but
        // swap(0, 3) is ignored and no callback fires. No RecyclerView notify is sent here.
        if (fromPosition in 0..photos.size - 1 && toPosition in 0..photos.size - 1) {
            Collections.swap(photos, fromPosition, toPosition)
            mOnPhotoSelectChangeListener.onItemSwapped(fromPosition, toPosition)
        }
    }

    override fun getItemCount(): Int = photos.size

    val data: ArrayList<SamplePictureInfo>
        get() = photos

    fun setOnPhotoSelectChangeListener(listener: OnPhotoSelectChangeListener) {
        mOnPhotoSelectChangeListener = listener
    }

    fun deleteAt(position: Int) {
        LogUtil.info(TAG, "delete position: $position.")
        // Out-of-range positions are logged and ignored, and no notify call is made after removal.
        if (position in 0 until photos.size) {
            photos.removeAt(position)
        }
    }

    companion object {
        private const val TAG = "PreviewPhotoSelectedAdapter"
    }
}
