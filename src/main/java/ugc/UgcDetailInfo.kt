/*
 * Holds one ugc item's ids and names; every field defaults to "" or 0L.
 */
package ugc

data class UgcDetailInfo(
    val ugcId: String = "",
    val ugcUid: Long = 0L,
    val uid: Long = 0L,
    val songName: String = "",
    val nickName: String = "",
    val songMid: String = "",
    val albumId: String = ""
)
