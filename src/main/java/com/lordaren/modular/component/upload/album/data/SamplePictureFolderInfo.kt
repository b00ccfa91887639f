/*
 * Describes one photo folder as an id, a name, a cover path and a list of pictures, and moves it
 * across an Android Parcel. It can be built from a PhotoFolderInfo, which keeps only photos that
 * exist on disk. It can also be rebuilt by CREATOR from the fields that writeToParcel writes.
 */
package com.lordaren.modular.component.upload.album.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.lordaren.modular.component.upload.ui.PhotoFolderInfo
import java.io.File

data class SamplePictureFolderInfo(var folderId: Int, val name: String, var cover: String, val pictures: ArrayList<SamplePictureInfo> = ArrayList()) : Parcelable {
    /**
     * The !! calls throw if name or cover reads back null. Parcels made by writeToParcel always
     * hold non-null values here, since both properties are non-null Strings.
     */
    private constructor(parcel: Parcel) :
            this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
                    parcel.createTypedArrayList(SamplePictureInfo.CREATOR) as ArrayList<SamplePictureInfo>)

    /**
     * Keeps only pictures whose path is non-empty and names an existing file longer than zero
     * bytes. pictures can end up shorter than folder.photos, or empty.
     */
    constructor(folder: PhotoFolderInfo) : this(folder.id, folder.name, folder.cover.path) {
        for (item in folder.photos) {
            if (TextUtils.isEmpty(item.path)) {
                continue
            }
            val file = File(item.path)
            if (file.exists() && file.length() > 0) {
                pictures.add(SamplePictureInfo("", 3, "", item.path, "", item.path))
            }
        }
    }

    /**
     * Skips pictures whose mLocalPath is null or empty and returns the first remaining one. For
     * paths null, "" and "/a.jpg" it returns "/a.jpg"; with none usable it returns "".
     */
    fun getFirstNonEmptyPath(): String {
        for (item in pictures) {
            if (item.mLocalPath.isNullOrEmpty()) {
                continue
            }
            return item.mLocalPath!!
        }
        return ""
    }

    /**
     * The write order (id, name, cover, pictures) must match the read order in the private Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(folderId)
        dest.writeString(name)
        dest.writeString(cover)
        dest.writeTypedList(pictures)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SamplePictureFolderInfo> = object : Parcelable.Creator<SamplePictureFolderInfo> {
            override fun createFromParcel(source: Parcel): SamplePictureFolderInfo {
                return SamplePictureFolderInfo(source)
            }

            override fun newArray(size: Int): Array<SamplePictureFolderInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
