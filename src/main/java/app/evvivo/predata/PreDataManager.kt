/*
 * Keeps process-wide concurrent maps of pending promises, tags and cached PreData, each keyed by
 * url. saveData stores a result under an inner key built from the url, an underscore and the
 * request id; for url "u" and request "7" that is "u_7", the same key getCachedData reads.
 * removeByUrl clears a url's promise and tag, but its cached results only when an evvivo parameter
 * is present. The methods that touch the maps are synchronized on this object.
 */
package app.evvivo.predata

import android.net.Uri
import android.text.TextUtils
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.modules.Promise
import java.util.concurrent.ConcurrentHashMap

object PreDataManager {

    var promises: ConcurrentHashMap<String,Promise> = ConcurrentHashMap()
    var urlTags:ConcurrentHashMap<String,String> = ConcurrentHashMap()
    var dataByProject:ConcurrentHashMap<String,Map<String,PreData>> = ConcurrentHashMap()

    @Synchronized
    fun removeByUrl(url: String){
        urlTags.remove(url)
        promises.remove(url)
        val uri = Uri.parse(url)
        val evvivoParameter = getUriParam(uri, "evvivo", "")
        // Cached data is dropped only when the url has a non-empty "evvivo" parameter.
        if (!TextUtils.isEmpty(evvivoParameter)){
            dataByProject.remove(url)
        }
    }

    @Synchronized
    fun getCachedData(url:String,requestId:String, cmd: String):PreData?{
        if (TextUtils.isEmpty(url)){
            LogUtil.g("EvvivoPreDataManager", "get data can not get project name from $url")
            return null
        }
        return dataByProject.get(url)?.get("$url" + "_" + requestId)
    }

    @Synchronized
    fun saveData(url:String,requestId: String,data:PreData?){
        if(data==null){
            return
        }
        if (TextUtils.isEmpty(url)){
            LogUtil.g("EvvivoPreDataManager", "save data can not get project name from $url")
            return
        }
        // Creates the url's inner map on its first save; check and insert cannot interleave with
        // the other synchronized methods here.
        dataByProject[url]?: let {
            dataByProject[url] = ConcurrentHashMap()
        }
        val urlData = dataByProject.get(url)!!
        (urlData as ConcurrentHashMap)["$url"+"_"+requestId] = data
        dataByProject[url] = urlData
    }

    // Returns the query parameter, or the default when it is missing or cannot be read.
    fun getUriParam(uri: Uri, key: String, defaultValue: String): String {
        var value = defaultValue
        try {
            val text = uri.getQueryParameter(key)
            if (text != null) {
                value = text
            }
        } catch (ignored: Exception) {
        }
        return value
    }

}
