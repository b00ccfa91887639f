/*
 * Parcelable result of a photo chooser, carrying the selected SamplePictureInfo list and an int
 * fromType. writeToParcel writes fromType and then the list, and the Parcel constructor reads them
 * back in that same order. CREATOR, which Android looks up by that exact name, rebuilds instances
 * through that constructor.
 */
package com.lordaren.modular.component.upload.bean

import android.os.Parcel
import android.os.Parcelable
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import media.preview.getResultFlag

class ChoosePhotoFragmentResultParam() : Parcelable {
    var selectedPhotoList = ArrayList<SamplePictureInfo>()


    /**
     * Starts as getResultFlag() for a freshly built instance; the Parcel constructor replaces it
     * with the parceled value.
     */
    var fromType: Int = getResultFlag()



    constructor(parcel: Parcel) : this() {
        fromType = parcel.readInt()
        // If the parcel yields no list, the empty default list is kept rather than being set to
        // null.
        parcel.createTypedArrayList(SamplePictureInfo.CREATOR)?.apply {
            selectedPhotoList = this
        }
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("mFromType:$fromType")
            append("\nselectedPhotoList:$selectedPhotoList")
            append("\n")
        }.toString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fromType)
        parcel.writeTypedList(selectedPhotoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * 该字段也必须提供，且名称必须叫 CREATOR
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChoosePhotoFragmentResultParam> =
            object : Parcelable.Creator<ChoosePhotoFragmentResultParam> {

                override fun createFromParcel(parcel: Parcel): ChoosePhotoFragmentResultParam {
                    return ChoosePhotoFragmentResultParam(parcel)
                }
                override fun newArray(size: Int): Array<ChoosePhotoFragmentResultParam?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
