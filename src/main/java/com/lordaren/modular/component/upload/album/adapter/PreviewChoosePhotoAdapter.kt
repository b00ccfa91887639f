/*
 * Backs a photo-picking grid: setData and addData fill the list of photos, and the current
 * selection lives in an insertion-ordered map keyed by displayPath, whose order gives each
 * thumbnail's number badge. Tapping a thumbnail's text area toggles that photo through
 * toggleSelection, which reports a copy of the whole selection to the listener but does not redraw
 * anything itself. The views refresh when notifySelectedPhotosChanged pushes a selection back in.
 * Tapping the image itself either opens a preview screen through the router or, in single-select
 * avatar picking, selects the photo and jumps to the clip page.
 */
package com.lordaren.modular.component.upload.album.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.album.dispatcher.TownAvatarPictureChooseFragmentDispatcher
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewFragmentEnterParam
import app.core.AppContextHolder2
import upload.album.RecordPhotoChooser
import media.preview.REQUEST_CODE_PREVIEW as requestCodePreview
import router.Router
import com.lordaren.modular.common.base.util.ToastUtil
import transition.ViewParamsUtil
import app.upload.DrawableResIds
import app.upload.LayoutResIds
import app.upload.ViewResIds

/**
 * A maxSelectedCount below 1 is replaced with 9 in init. The ratio value is only passed on to the
 * clip page, and isHorizontal chooses which preview route is opened.
 */
class PreviewChoosePhotoAdapter(
    private val mContext: Context,
    private val bizId: Int,
    private val mInitSelectedPhotos: ArrayList<SamplePictureInfo>,
    private var maxSelectedCount: Int,
    private var ratio: Float,
    private val mOnSelectedChangedListener: OnSelectedChangedListener,
    val disPatcher: RecordPhotoChooser,
    val isHorizontal: Boolean
                              ) : RecyclerView.Adapter<PreviewChoosePhotoAdapter.PhotoHolder>() {

    /**
     * Called after each change made by toggleSelection, with a new ArrayList of the selected
     * photos in the order they were selected.
     */
    interface OnSelectedChangedListener {
        fun onSelectedPhotosChanged(photos: ArrayList<SamplePictureInfo>)
    }

    companion object {
        /**
         * Computed once when the companion is first used: screen width minus 9dp, split into four
         * columns with integer division. For example, a width of 1080px at density 3 gives (1080 -
         * 27) / 4 = 263. Both the Glide override and each holder's square size use this value.
         */
        var thumbSize = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(AppContextHolder2.getContext(), 9f)) / 4
            private set
        val TAG = "PreviewChoosePhotoAdapter"
    }

    private val photos = arrayListOf<SamplePictureInfo>()
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Insertion order gives the badge number, so a photo that is deselected and picked again moves
     * to the end. Photos that share a displayPath count as one entry.
     */
    private val selectedPhotos = LinkedHashMap<String, SamplePictureInfo>()
    private val requestOptions =
        RequestOptions().transforms(CenterCrop()).placeholder(DrawableResIds.record_preview_photo_default)
            .override(thumbSize, thumbSize)

    /**
     * Both click handlers return early while this is false.
     */
    @Volatile
    private var clickEnabled = true

    /**
     * Duplicates by displayPath in the initial list collapse into one entry, and the last one
     * wins.
     */
    init {
        for (info in mInitSelectedPhotos) {
            selectedPhotos[info.displayPath] = info
        }
        if (maxSelectedCount < 1) {
            maxSelectedCount = 9
        }
        LogUtil.g(TAG, "init mMaxSelectedCount: $maxSelectedCount")
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    /**
     * Listeners are attached once per holder in onCreateViewHolder, so storing bindPosition here
     * lets them act on whichever item the recycled holder now shows.
     */
    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val photo = photos[position]
        val key = photo.displayPath
        holder.thumbImage.contentDescription = "图片:${position + 1}"
        // In single-select mode the selection text area and its badge are hidden.
        if (maxSelectedCount == 1) {
            holder.textArea.visibility = View.GONE
        } else {
            holder.textArea.visibility = View.VISIBLE
        }
        Glide.with(mContext).load(photo.getPreferredPath(true)).apply(requestOptions).into(holder.thumbImage)
        // indexOf returns -1 for an unselected photo, which updateSelectIndicator treats as the
        // unselected state.
        updateSelectIndicator(holder, selectedPhotos.keys.indexOf(key))
        holder.bindPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = inflater.inflate(LayoutResIds.record_preview_choose_picture_item, parent, false)
        val holder = PhotoHolder(view)
        holder.textArea.setOnClickListener { onTextClick(holder, it) }
        holder.thumbImage.setOnClickListener { onImageClick(holder, it) }
        return holder
    }

    private fun onTextClick(holder: PhotoHolder, view: View) {
        if (!clickEnabled) {
            return
        }
        LogUtil.g(TAG, "mTextView onClick, position: ${holder.bindPosition} ")
        val photo = photos[holder.bindPosition]
        // A photo with mFrom 3 that fails isValidLocalImage is refused with a toast and never
        // toggled.
        if (photo.mFrom == 3 && !photo.isValidLocalImage) {
            ToastUtil.show("图片解析异常，请选择其他图片")
            return
        }
        val isSelected = selectedPhotos.containsKey(photo.displayPath)
        toggleSelection(holder.bindPosition)
    }

    private fun onImageClick(holder: PhotoHolder, view: View) {
        if (!clickEnabled) {
            return
        }
        LogUtil.g(TAG, "mImageView onClick , position: ${holder.bindPosition} ")

        val currentPosition = holder.bindPosition
        if (currentPosition < 0 || currentPosition >= photos.size) {
            return
        }

        val photo = photos[currentPosition]
        val key = photo.displayPath
        // Once the limit is reached, the preview's selection bar shows only for an already
        // selected photo, so it can be deselected but nothing can be added. For example, with 9 of
        // 9 selected, tapping an unselected photo gives false.
        val maxCountReached = selectedPhotos.size >= maxSelectedCount
        val currentIsSelected = selectedPhotos.containsKey(key)
        val showSelectedBar = if (maxCountReached) currentIsSelected else true

        // The folder is made visible first. Only photos with mFrom 3 navigate, and both of their
        // branches hide it again: the clip branch hides it directly, and the preview branch hides
        // it inside its UI-thread block.
        disPatcher.setFolderVisible(true)
        if (photo.mFrom == 3) {
            // Avatar picking in single-select mode goes straight to the clip page.
            if (maxSelectedCount == 1 && disPatcher is TownAvatarPictureChooseFragmentDispatcher) {
                disPatcher.setFolderVisible(false)
                // With maxSelectedCount 1 and photo A selected, tapping B leaves the selection as
                // just B, and tapping A again keeps A selected.
                toggleSelection(holder.bindPosition)
                disPatcher.jumpToClipPage(0, requestCodePreview, photo.mLocalPath ?: "", this.ratio, false)
            } else {
                jumpToPreviewPage(photo, showSelectedBar, currentIsSelected, currentPosition, holder.thumbImage)
            }
        }
    }

    fun getPhotoCount() = photos.size

    /**
     * A null or empty list is ignored, so an existing list cannot be cleared through this method.
     * Otherwise the list is replaced and the whole grid is rebound.
     */
    fun setData(photos: ArrayList<SamplePictureInfo>?) {
        LogUtil.g(TAG, "$bizId, setData, photos size: ${photos?.size}")
        if (photos.isNullOrEmpty()) {
            return
        }
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    /**
     * Appends the photos and rebinds the whole grid. Null or empty input does nothing.
     */
    fun addData(photos: ArrayList<SamplePictureInfo>?) {
        LogUtil.g(TAG, "$bizId, addData, photos size: ${photos?.size}.")
        if (photos.isNullOrEmpty()) {
            return
        }
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    /**
     * Replaces the selection wholesale and rebinds every item so the badge numbers are recomputed
     * from the new order.
     */
    fun notifySelectedPhotosChanged(photos: ArrayList<SamplePictureInfo>) {
        LogUtil.g(TAG, "$bizId, notifySelectedPhotosChanged, photos size: ${photos.size},")
        selectedPhotos.clear()
        photos.forEach {
            selectedPhotos[it.displayPath] = it
        }
        notifyDataSetChanged()
    }

    /**
     * index is the photo's position in the selection, or negative when it is not selected. Index 0
     * shows badge "1" along with the cover overlay.
     */
    fun updateSelectIndicator(holder: PhotoHolder, index: Int) {
        if (index >= 0) {
            holder.titleText.background = AppContextHolder2.getResources().getDrawable(DrawableResIds.gallery_icon_selected)
            holder.numberText.text = (index + 1).toString()
            holder.coverView.visibility = View.VISIBLE
        } else {
            holder.numberText.text = ""
            holder.titleText.background = AppContextHolder2.getResources().getDrawable(DrawableResIds.gallery_icon_unselect)
            holder.coverView.visibility = View.GONE
        }
    }

    /**
     * The image and the cover overlay are forced to a thumbSize square so they match the Glide
     * override size.
     */
    class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbImage: ImageView = itemView.findViewById(ViewResIds.gallery_content_recycler_item_image)
        val titleText: TextView = itemView.findViewById(ViewResIds.item_txt)
        val numberText: TextView = itemView.findViewById(ViewResIds.item_number)
        val coverView: View = itemView.findViewById(ViewResIds.cover_bg)
        val textArea: View = itemView.findViewById(ViewResIds.item_txt_area)

        // Adapter position of the last bound item, -1 until bound.
        var bindPosition = -1

        init {
            thumbImage.layoutParams.apply {
                height = thumbSize
                width = thumbSize
            }
            coverView.layoutParams.apply {
                height = thumbSize
                width = thumbSize
            }
        }
    }

    fun jumpToPreviewPage(
        photo: SamplePictureInfo,
        showSelectedBar: Boolean,
        currentIsSelected: Boolean,
        position: Int,
        view: View
    ) {
        LogUtil.g(
            TAG,
            "jumpToPreviewPage showSelectedBar: $showSelectedBar," + " currentIsSelected: $currentIsSelected," + " position: $position, photo: $photo"
        )
        // Checked before posting, so nothing is hidden or navigated once the fragment is no longer
        // alive.
        if (!disPatcher.fragment.isAlive()) {
            LogUtil.g(TAG, "jumpToPreviewPage fail")
            return
        }
        // The folder hiding, the bundle building and the navigation all run on the UI thread.
        ThreadUtil.runOnUiThread {
            disPatcher.setFolderVisible(false)
            val bundle = Bundle()

            val dynamicEnterParam = DynamicPreviewFragmentEnterParam().apply {
                // The same mLocalPath goes into mp4FilePath or coverUrl depending on
                // isSmallUrlSource, and an empty string is used when it is null.
                if (photo.isSmallUrlSource) {
                    mp4FilePath = photo.mLocalPath ?: ""
                } else {
                    coverUrl = photo.mLocalPath ?: ""
                }
                photoType = photo.mFrom
                // The boolean flags are passed to the preview as 1 or 0.
                this.showSelectedBar = if (showSelectedBar) 1 else 0
                this.photoCurrentIsSelected = if (currentIsSelected) 1 else 0
                this.lastPosition = position
                // Captured from the tapped thumbnail view.
                this.viewParams = ViewParamsUtil.getViewParams(view)
            }
            LogUtil.g(TAG, "jumpToPreviewPage DynamicPreviewFragmentEnterParam : $dynamicEnterParam")
            bundle.putParcelable("bundle_key_enter_dynamic_preview", dynamicEnterParam)

            // isHorizontal picks the activity route, and the matching fragment route is passed as
            // the target_fragment extra.
            if (isHorizontal) {
                Router.getInstance().build("/upload/activity/dynamicpreviewhorizon").with(bundle).withString(
                    "target_fragment", "/upload/fragment/dynamicpreviewhorizon"
                ).navigation(disPatcher.fragment.activity)
            } else {
                Router.getInstance().build("/upload/activity/dynamicpreview").with(bundle).withString(
                    "target_fragment", "/upload/fragment/dynamicpreview"
                ).navigation(disPatcher.fragment.activity)
            }
        }
    }

    /**
     * Out-of-range positions are ignored. The selection map is updated, but rebinding is left to
     * the caller through notifySelectedPhotosChanged.
     */
    fun toggleSelection(position: Int) {
        LogUtil.g(TAG, "$bizId, updateSelectedListAndSelectStatus, lastPosition: $position, ")
        if (position < 0 || position >= photos.size) {
            return
        }
        val photo = photos[position]
        val key = photo.displayPath
        val isSelected = selectedPhotos.containsKey(key)
        // Single-select mode: the tapped photo replaces the current selection.
        if (maxSelectedCount == 1 && selectedPhotos.size >= 1) {
            selectedPhotos.clear()

            // The selection stores a copy of the photo, with iNo carried over explicitly.
            val photoNew = photo.copy().apply {
                iNo = photo.iNo
            }
            selectedPhotos[key] = photoNew

            mOnSelectedChangedListener.onSelectedPhotosChanged(ArrayList(selectedPhotos.values))
            return
        }

        // The limit only blocks adding. A selected photo can always be removed, even at the limit.
        if (selectedPhotos.size >= maxSelectedCount && !isSelected) {
            ToastUtil.show("最多可选择${maxSelectedCount}张照片")
            return
        }
        if (isSelected) {
            selectedPhotos.remove(key)
        } else {
            val photoNew = photo.copy().apply {
                iNo = photo.iNo
            }
            selectedPhotos[key] = photoNew
        }

        // The listener gets a snapshot, so changes it makes to the list do not touch
        // selectedPhotos.
        mOnSelectedChangedListener.onSelectedPhotosChanged(ArrayList(selectedPhotos.values))
    }
}
