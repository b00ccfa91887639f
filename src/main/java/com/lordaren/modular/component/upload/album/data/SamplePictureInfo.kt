/*
 * Holds one picture entry: remote URLs, local file paths, size, a resource URL and duration, and
 * an integer source kind mFrom that decides which path is shown or used. displayPath and
 * getPreferredPath pick among the small URL, the cropped local path and the original local path by
 * mFrom, checking files on disk for kinds 3 and 5. isLocalPathExists, isValidLocalImage and
 * isCutPicture read the file system, and isLocalPathExists deletes a zero-length file as a side
 * effect. The object travels through a Parcel in a fixed field order, and equality and hashing
 * cover only the constructor fields.
 */
package com.lordaren.modular.component.upload.album.data

import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.Serializable

data class SamplePictureInfo(private var mUrl : String?,
                             val mFrom : Int,
                        var mPicId : String? = "",
                        var mLocalPath : String? = "",
                        private var mSmallUrl : String? = "",
                        private var mLocalOriginalPath : String? = "",
                        var iWidth : Int = 0,
                        var iHeight : Int = 0,
                        private var mResourceUrl : String? = "",
                        private var mResourceDuration : Long = 0) : Parcelable, Serializable{

    /**
     * Not written to the Parcel, so it is 0 after a round trip; toString prints it but equals and
     * hashCode ignore it.
     */
    private var uploadErrorTime : Int = 0
    /**
     * Starts at -1; like mainColor it is not parceled and resets to its default on the receiving
     * side.
     */
    var iNo : Int = -1
    private var mainColor = ""

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other; null strings arrive as "".
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readLong()) {
    }

    val displayPath : String get() {
        // Kinds 1, 2 and 4 show the small URL; every other kind, including unknown ones, shows the
        // original local path, or "" when it is null.
        if(mFrom == 2
            || mFrom == 1
            || mFrom == 4){
            return mSmallUrl ?: ""
        }
        return mLocalOriginalPath ?: ""
    }

    /**
     * isReduce only matters for kinds 1 and 2; any kind not listed returns "".
     */
    fun getPreferredPath(isReduce : Boolean = false) : String{
        when(mFrom){
            4 -> {
                return mSmallUrl ?: ""
            }
            1, 2 -> {
                if(isReduce){
                    return mSmallUrl ?: ""
                }
                // Kinds 1 and 2 use a cropped local file that still exists on disk; otherwise they
                // fall back to the small URL.
                if(isLocalPathExists && isCutPicture){
                    return mLocalPath ?: ""
                }
                return mSmallUrl ?: ""
            }
            3, 5 -> {
                val localOriginalPath = mLocalOriginalPath
                val localPath = mLocalPath
                // For kinds 3 and 5, the original path wins only when both files exist and share a
                // file name, e.g. /a/x.jpg and /b/x.jpg; if only the local file exists it is
                // returned, otherwise the original path is returned even when no file is there.
                if(localOriginalPath.isNullOrEmpty() && localPath.isNullOrEmpty()){
                    return ""
                }
                val isOriginalFileExists = !localOriginalPath.isNullOrEmpty() && File(localOriginalPath).exists()
                val isLocalFileExists = !localPath.isNullOrEmpty() && File(localPath).exists()

                val path = if(localOriginalPath != null && isOriginalFileExists && localPath != null && isLocalFileExists &&
                    File(localOriginalPath).name == File(localPath).name){
                    localOriginalPath
                }else if(localPath != null && isLocalFileExists){
                    localPath
                }else{
                    localOriginalPath ?: ""
                }
                return  path
            }
        }
        return ""
    }

    // An empty file at the local path is deleted before checking for its existence
    val isLocalPathExists : Boolean
        get() {
            if(mLocalPath.isNullOrEmpty()){
                return false
            }
            try{
                // Deleting an empty file first makes the final exists() report false, so a
                // zero-byte leftover counts as missing; errors are printed and ignored.
                if(File(mLocalPath).exists() && File(mLocalPath).length() <= 0){
                    File(mLocalPath).delete()
                }
            }catch (ex : Exception){
                ex.printStackTrace()
            }
            return File(mLocalPath).exists()
        }

    val isValidLocalImage: Boolean
        get() {
            // Checks existence (which can delete an empty file), then read access, then decodes
            // only the image bounds.
            return isLocalPathExists && File(mLocalPath).canRead() && isValidImage(mLocalPath ?: "")
        }

    fun isValidImage(path: String) : Boolean{
        val options = BitmapFactory.Options()
        // Only the header is decoded, so no pixel memory is allocated; a file that cannot be
        // decoded leaves non-positive sizes and yields false.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        return width > 0 && height > 0
    }

    override fun toString(): String {
        return "SamplePictureInfo(mUrl=$mUrl, mFrom=$mFrom, mPicId=$mPicId, mLocalPath=$mLocalPath, mSmallUrl=$mSmallUrl" +
                ", mLocalOriginalPath=$mLocalOriginalPath, iWidth=$iWidth, iHeight=$iHeight, mResourceUrl=$mResourceUrl, mResourceDuration=$mResourceDuration" +
                ", uploadErrorTime: $uploadErrorTime)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mUrl ?: "")
        dest.writeInt(mFrom)
        dest.writeString(mPicId ?: "")
        dest.writeString(mLocalPath ?: "")
        dest.writeString(mSmallUrl ?: "")
        dest.writeString(mLocalOriginalPath ?: "")
        dest.writeInt(iWidth)
        dest.writeInt(iHeight)
        dest.writeString(mResourceUrl ?: "")
        dest.writeLong(mResourceDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SamplePictureInfo> {
        override fun createFromParcel(source: Parcel): SamplePictureInfo {
            return SamplePictureInfo(source)
        }

        override fun newArray(size: Int): Array<SamplePictureInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mixes the ten constructor fields with the factor 31, the same fields equals compares, so
     * equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = mUrl?.hashCode() ?: 0
        result = 31 * result + mFrom
        result = 31 * result + (mPicId?.hashCode() ?: 0)
        result = 31 * result + (mLocalPath?.hashCode() ?: 0)
        result = 31 * result + (mSmallUrl?.hashCode() ?: 0)
        result = 31 * result + (mLocalOriginalPath?.hashCode() ?: 0)
        result = 31 * result + iWidth
        result = 31 * result + iHeight
        result = 31 * result + (mResourceUrl?.hashCode() ?: 0)
        result = 31 * result + mResourceDuration.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SamplePictureInfo) return false
        if (mUrl != other.mUrl) return false
        if (mFrom != other.mFrom) return false
        if (mPicId != other.mPicId) return false
        if (mLocalPath != other.mLocalPath) return false
        if (mSmallUrl != other.mSmallUrl) return false
        if (mLocalOriginalPath != other.mLocalOriginalPath) return false
        if (iWidth != other.iWidth) return false
        if (iHeight != other.iHeight) return false
        if (mResourceUrl != other.mResourceUrl) return false
        if (mResourceDuration != other.mResourceDuration) return false
        return true
    }

    val isCutPicture : Boolean
        get() {
            // True when the local path differs from the original path and contains "pic_cut", e.g.
            // .../pic_cut_1.jpg against a different original.
            return mLocalOriginalPath != mLocalPath && mLocalPath != null && mLocalPath!!.contains("pic_cut")
        }

    val isSmallUrlSource : Boolean
        get() {
            return mFrom == 4
        }
}
