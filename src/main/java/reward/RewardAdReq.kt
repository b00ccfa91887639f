package reward

/** A request to show a rewarded video ad at an ad position, with extra values (e.g. "album_id"). */
class RewardAdReq(val posId: String) {
    val extras: MutableMap<String, Any?> = HashMap()
}
