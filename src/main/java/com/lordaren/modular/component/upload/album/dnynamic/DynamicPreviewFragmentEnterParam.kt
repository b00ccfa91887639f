/*
 * Carries the preview's input between screens as a Parcelable: two media strings, four int fields,
 * a playing state and optional ViewParams. The parcel holds values by position with no names, so
 * the parcel constructor and writeToParcel must keep exactly the same field order. CREATOR
 * rebuilds an instance from the parcel.
 */
package com.lordaren.modular.component.upload.album.dnynamic

import android.os.Parcel
import android.os.Parcelable
import com.tencent.widget.mojitoview.ViewParams

class DynamicPreviewFragmentEnterParam() : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicPreviewFragmentEnterParam> =
            object : Parcelable.Creator<DynamicPreviewFragmentEnterParam> {
                override fun createFromParcel(source: Parcel): DynamicPreviewFragmentEnterParam {
                    return DynamicPreviewFragmentEnterParam(source)
                }

                override fun newArray(size: Int): Array<DynamicPreviewFragmentEnterParam?> {
                    return arrayOfNulls(size)
                }
            }
    }

    var mp4FilePath: String = ""
    var coverUrl: String = ""

    var photoType: Int = 2 // 来源类型

    var showSelectedBar: Int = 0 // 是否显示选中的bar

    var photoCurrentIsSelected: Int = 0 // 当前的图片是否是选中的

    var lastPosition: Int = 0 // 图片所在的位置

    var isPlaying: Boolean = false

    var viewParams: ViewParams? = null

    /**
     * Overwrites every field, so the initial values above only hold for the no-arg constructor; a
     * null string read from the parcel becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        mp4FilePath = parcel.readString() ?: ""
        coverUrl = parcel.readString() ?: ""
        photoType = parcel.readInt()
        showSelectedBar = parcel.readInt()
        photoCurrentIsSelected = parcel.readInt()
        lastPosition = parcel.readInt()
        // Decodes the 1/0 written by writeToParcel: 1 gives true, while 0 or any other int gives
        // false.
        isPlaying = parcel.readInt() == 1
        viewParams = parcel.readParcelable(ViewParams::class.java.classLoader)
    }

    override fun toString(): String {
        var b = StringBuilder()

        b.append("mMp4FilePath: ${mp4FilePath}\n")
        b.append("mCoverURL: ${coverUrl}\n")
        b.append("mPhotoType: ${photoType}\n")
        b.append("mShowSelectedBar: ${showSelectedBar}\n")
        b.append("mPhotoCurrentIsSelected: ${photoCurrentIsSelected}\n")
        b.append("mLastPosition: ${lastPosition}\n")
        b.append("isPlaying:${isPlaying}\n")
        b.append("viewParam:$viewParams\n")

        return b.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mp4FilePath)
        dest.writeString(coverUrl)
        dest.writeInt(photoType)
        dest.writeInt(showSelectedBar)
        dest.writeInt(photoCurrentIsSelected)
        dest.writeInt(lastPosition)
        dest.writeInt(if (isPlaying) 1 else 0)
        dest.writeParcelable(viewParams, flags)
    }

    /**
     * 0 means no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
