package cn.zenrevik.tingshu.sv.common.evvivo

import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.component.utils.LogUtil
import java.util.concurrent.ConcurrentHashMap

object SvEvvivoEnv {

    /**
     * Keyed by the evvivo query parameter, not the full URL, so URLs sharing that parameter share
     * one type.
     */
    private val pageTypes: MutableMap<String, Int> = ConcurrentHashMap()
    // 最后更新时间，用于监听页面类型变化
    private val lastUpdateTime = MutableLiveData<Long>()

    /**
     * 根据URL获取页面类型
     * @param url H5页面URL
     * @return 页面类型（默认3）
     */
    fun getPageType(url: String): Int {
        val pageName = getPageName(url)
        val type = pageName?.let { pageTypes[it] }
        LogUtil.g("SvEvvivoEnv", "getPageType: url=$url, type=$type, page=$pageName")
        // Pages never set, and URLs without a evvivo parameter, get 3.
        return type ?: 3
    }

    /**
     * 根据URL获取页面类型的LiveData
     * @param url H5页面URL
     * @return 页面类型的LiveData
     */
    fun getPageTypeLiveData(url: String): LiveData<Int> {
        // Without a page name, the returned LiveData never emits.
        val page = getPageName(url) ?: return MutableLiveData<Int>()
        val result = MediatorLiveData<Int>()
        val updater = PageTypeUpdater(page, url, result)
        // Any setPageType call wakes every observer. The updater filters for its own page.
        result.addSource(lastUpdateTime) { updater.updatePageType(it) }
        return result
    }

    /**
     * 设置页面类型
     * @param url H5页面URL
     * @param type 页面类型
     */
    fun setPageType(url: String, type: Int) {
        val pageName = getPageName(url)
        LogUtil.g("SvEvvivoEnv", "setPageType: url=$url, type=$type, page=$pageName")
        // URLs without a evvivo parameter are logged but never stored or broadcast.
        pageName ?: return
        pageTypes[pageName] = type
        // postValue may be called from any thread. Several posts before the main thread runs can
        // merge into one emission.
        lastUpdateTime.postValue(SystemClock.elapsedRealtime())
    }

    /**
     * 根据URL获取页面名（使用hippy参数内容）
     * @param url H5页面URL
     * @return 页面名（不存在或解析失败时返回null）
     */
    fun getPageName(url: String): String? {
        return try {
            Uri.parse(url).getQueryParameter("evvivo")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取页面名与页面类型的映射
     */
    fun getPageTypes() : Map<String, Int> = pageTypes
}
