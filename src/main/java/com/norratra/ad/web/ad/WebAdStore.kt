/*
 * Holds web ad sessions keyed by position and reward source, together with the page's JS bridge,
 * for the context it was built with.
 */
package com.norratra.ad.web.ad

import android.content.Context
import com.norratra.ad.web.session.WebAdSession
import com.norratra.ad.web.bridge.JsBridge
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class WebAdStore(context: Context) {
    internal val context: Context

    // 按 posId_rewardSourceID 存储会话
    val sessions = ConcurrentHashMap<String, WebAdSession>()

    // web页面的JS桥
    var webAdLoader: JsBridge? = null

    /**
     * 构建缓存key
     *
     * @param jsonObject
     * @return posId_rewardSourceID
     */
    fun buildKey(jsonObject: JSONObject): String {
        // A missing rewardSourceID gives -1, so posId 123 without one yields the key 123_-1.
        return jsonObject.optString("posId") + "_" +
                jsonObject.optInt("rewardSourceID", -1).toString()
    }

    init {
        this.context = context
    }
}
