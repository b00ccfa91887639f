/*
 * Holds the settings handed to a photo-choosing screen and carries them across an Android Parcel.
 * Callers set the mutable properties after the no-argument constructor. writeToParcel flattens
 * them in a fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which
 * reads the same fields in the same order. Booleans travel as 1 or 0 ints, and null strings read
 * back as "". maxSelectCount and maxVideoCount are never written, so a rebuilt copy carries their
 * defaults of 7 and 3.
 */
package com.lordaren.modular.component.upload.album.data

import android.os.Parcel
import android.os.Parcelable
import com.lordaren.modular.component.upload.bean.IChoosePhotoFragmentEnterParam
import media.preview.getModeSingle
import media.preview.getPickStateDefaultValue
import media.preview.getResultFlag
import media.preview.getSelectStateDefault

class ChoosePhotoFragmentEnterParam : Parcelable, IChoosePhotoFragmentEnterParam {

    override var from: Int = getModeSingle()
    override var lastSelectedTab: Int = getSelectStateDefault()
    var tempId: Int = 1
    override var tempType: Int = getPickStateDefaultValue()
    var selectedPhotoList = arrayListOf<SamplePictureInfo>()
    override var prdType: Long = 0
    var mid = ""
    override var choosePhotoLimitSize: Int = 9
    var strKSongMid = ""
    var strActId = ""
    var playing: Boolean = false
    var coverBlurFileName = ""
    var newFromType: Int = getResultFlag()
    override var canSelectAddVideo: Boolean = false
    var maxSelectCount: Int = 7
    var maxVideoCount: Int = 3
    /**
     * stringList is a val, so the Parcel constructor refills this same list rather than assigning
     * a new one.
     */
    override val stringList: MutableList<String> = ArrayList()
    var scale: Float = 1.0f
    var addVideoAllowed: Boolean = false
    var reverbVip: Boolean = false

    override fun toString(): String {
        return "mFrom:$from\n" +
                "mLastSelectedTab:$lastSelectedTab\n" +
                "mTempId:$tempId\n" +
                "mTempType:$tempType\n" +
                "selectedPhotoList:$selectedPhotoList\n" +
                "prdType:$prdType\n" +
                "mid:$mid\n" +
                "choosePhotoLimitSize:$choosePhotoLimitSize\n" +
                "strKSongMid:$strKSongMid\n" +
                "strActId:$strActId\n" +
                "isPlaying:$playing\n" +
                "mCoverBlurFileName:$coverBlurFileName\n" +
                "mNewFromType:$newFromType\n" +
                "canSelectAddVideo:$canSelectAddVideo\n" +
                "mIsReverbVIP:$reverbVip\n"
    }

    override fun describeContents(): Int = 0

    /**
     * Each write here must match a read at the same position in the Parcel constructor. Adding,
     * removing or reordering one write without its matching read shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(from)
            writeInt(lastSelectedTab)
            writeInt(tempId)
            writeInt(tempType)
            writeTypedList(selectedPhotoList)
            writeLong(prdType)
            writeString(mid)
            writeInt(choosePhotoLimitSize)
            writeString(strKSongMid)
            writeString(strActId)
            // Booleans are sent as ints. The reader treats only 1 as true, so any other int reads
            // back as false.
            writeInt(if (playing) 1 else 0)
            writeString(coverBlurFileName)
            writeInt(newFromType)
            writeInt(if (canSelectAddVideo) 1 else 0)
            writeInt(if (reverbVip) 1 else 0)
            writeInt(if(addVideoAllowed) 1 else 0)
            writeFloat(scale)
            writeStringList(stringList)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChoosePhotoFragmentEnterParam> = object : Parcelable.Creator<ChoosePhotoFragmentEnterParam> {
            override fun createFromParcel(parcel: Parcel): ChoosePhotoFragmentEnterParam {
                return ChoosePhotoFragmentEnterParam(parcel)
            }

            override fun newArray(size: Int): Array<ChoosePhotoFragmentEnterParam?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor() {

    }

    constructor(parcel: Parcel) : this() {
        from = parcel.readInt()
        lastSelectedTab = parcel.readInt()
        tempId = parcel.readInt()
        tempType = parcel.readInt()
        // A null list from the Parcel becomes an empty list, so selectedPhotoList is never null
        // after unparceling.
        selectedPhotoList = (parcel.createTypedArrayList(SamplePictureInfo.CREATOR) ?: arrayListOf()) as ArrayList<SamplePictureInfo>
        prdType = parcel.readLong()
        // Any null string read from the Parcel is turned into "" here. The same rule applies to
        // the other string fields below.
        mid = parcel.readString() ?: ""
        choosePhotoLimitSize = parcel.readInt()
        strKSongMid = parcel.readString() ?: ""
        strActId = parcel.readString() ?: ""
        playing = parcel.readInt() == 1
        coverBlurFileName = parcel.readString() ?: ""
        newFromType = parcel.readInt()
        canSelectAddVideo = parcel.readInt() == 1
        reverbVip = parcel.readInt() == 1
        addVideoAllowed = parcel.readInt() == 1
        scale = parcel.readFloat()
        // The list is cleared first so that readStringList leaves only the parceled entries in it.
        parcel.readStringList(stringList.apply { clear() })
    }
}
