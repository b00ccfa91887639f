/*
 * Carries a host and its cookie name-value map across Android Parcel boundaries, writing the host,
 * then the map, and reading them back in that order.
 */
package com.lordaren.karaoke.lib_remoteview.core.data

import android.os.Parcel
import android.os.Parcelable

data class WebCookieData(
        val host: String,
        val cookieMap: HashMap<String, String>
) : Parcelable {
    /**
     * Must read in writeToParcel's order; a null host becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            HashMap<String, String>().apply {
                parcel.readMap(this, String::class.java.classLoader)
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(host)
        parcel.writeMap(cookieMap)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable finds this CREATOR by name to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<WebCookieData> {
        override fun createFromParcel(parcel: Parcel): WebCookieData {
            return WebCookieData(parcel)
        }

        override fun newArray(size: Int): Array<WebCookieData?> {
            return arrayOfNulls(size)
        }
    }

}
