package com.lordaren.modular.component.upload.album.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.lordaren.modular.component.upload.ui.PhotoFolderInfo
import java.io.File

data class SamplePictureFolderInfo(var mId: Int, val mName: String, var mCover: String, val mPictures: ArrayList<SamplePictureInfo> = ArrayList()) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes. The !! calls throw if the name or cover comes
     * back null; values written from these non-null fields are never null.
     */
    private constructor(parcel: Parcel) :
            this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
                    parcel.createTypedArrayList(SamplePictureInfo.CREATOR) as ArrayList<SamplePictureInfo>)

    /**
     * Keeps only pictures whose path is non-empty and names an existing file longer than zero
     * bytes. mPictures can end up shorter than folder.pictureList, or empty.
     */
    constructor(folder: PhotoFolderInfo) : this(folder.folderId, folder.folderName, folder.coverPicture.PictureUrl) {
        for (item in folder.pictureList) {
            if (TextUtils.isEmpty(item.PictureUrl)) {
                continue
            }
            val file = File(item.PictureUrl)
            if (file.exists() && file.length() > 0) {
                mPictures.add(SamplePictureInfo("", 3, "", item.PictureUrl, "", item.PictureUrl))
            }
        }
    }

    /**
     * Returns "" when every picture has a null or empty localPath, or when there are no pictures.
     */
    fun getFirstNonEmptyPath(): String {
        for (item in mPictures) {
            if (item.localPath.isNullOrEmpty()) {
                continue
            }
            return item.localPath!!
        }
        return ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mId)
        dest.writeString(mName)
        dest.writeString(mCover)
        dest.writeTypedList(mPictures)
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
