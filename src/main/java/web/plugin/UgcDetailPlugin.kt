package web.plugin

import android.os.Bundle
import app.webbridge2.BridgePlugin
import org.json.JSONObject

/**
 * Answers findDetailInfo with a JSON string of seven detail fields taken from the network proxy's
 * config. The reply goes to the callback command carried in the arguments.
 */
class UgcDetailPlugin: BridgePlugin() {

    private val tag = "UgcDetailPlugin"

    private val findDetailAction = "findDetailInfo"

    override fun getActionSet(): MutableSet<String> {
        val mActionSet: MutableSet<String> = HashSet()
        mActionSet.add(findDetailAction)
        return mActionSet
    }

    override fun onEvent(action: String, args: Bundle): Boolean {
        if (findDetailAction == action) {
            val detailInfoObj = JSONObject()
            // The config is read on every call, so the page receives the values current at that
            // moment.
            val detailInfo = getProxy().getNetworkProxy().getConfig()
            // A field whose value is null is left out, because JSONObject.put with null removes
            // the key.
            detailInfoObj.put("ugcId",detailInfo.ugcId)
            detailInfoObj.put("ugcUid",detailInfo.ugcUid)
            detailInfoObj.put("uid",detailInfo.uid)
            detailInfoObj.put("songName",detailInfo.songName)
            detailInfoObj.put("nickName",detailInfo.nickName)
            detailInfoObj.put("songMid",detailInfo.songMid)
            detailInfoObj.put("albumId",detailInfo.albumId)
            callback(getCallBackCmd(args),detailInfoObj.toString())
            return true
        }
        return false
    }
}
