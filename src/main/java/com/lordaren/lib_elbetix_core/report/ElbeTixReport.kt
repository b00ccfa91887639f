/*
 * Times the stages of loading one page in a web container and reports how long each stage took,
 * keeping every timestamp in a single LoadPageData. reportContainBegin starts a load by clearing
 * the per-load flags and setting the URL and begin time. The stage methods then stamp
 * SystemClock.elapsedRealtime() values. The first of reportPageFinished or reportPageErr closes
 * the load, sending a count event and a cost event through LibElbeTixEnv.reportData. getReportData
 * returns the same durations as JSON once per load, and every duration is a plain difference
 * between two stamps.
 */
package com.lordaren.lib_elbetix_core.report

import android.os.SystemClock
import app.common.util.ServiceHolder
import app.common.util.WebLogger
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import org.json.JSONException
import org.json.JSONObject

class ElbeTixReport(containHash: Int) {
    private val TAG = "ElbeTixReport"

    var hasCalled = false //是否调用过getReportData
    var hasPageStart = false //是否调用过pageStart
    var hasPageFinished = false //是否调用过pageFinished

    /**
     * Holds all timestamps for the current load; since it is created once per instance, fields not
     * re-stamped in a new load keep their earlier or zero values.
     */
    val mLoadPageData = LoadPageData(containHash)

    /**
     * Int overload, used for "code": a null object is skipped, and a JSONException is printed
     * rather than thrown.
     */
    private fun putKeyValue(data: JSONObject?, key: String, value: Int) {
        if (data == null) {
            return
        }

        try {
            data.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A null value is skipped, so the key is left out of the object instead of being written as
     * JSON null.
     */
    private fun putKeyValue(data: JSONObject?, key: String?, value: String?) {
        if (data == null || value == null) {
            return
        }

        try {
            data.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 容器打点
     */
    private fun reportLoadCost() {
        val map = HashMap<String, String>()
        // Each cost is the later stamp minus the earlier one, e.g. beginTime 1000 and
        // pageFinishedTime 3500 give allLoadCost 2500; a stage that was never stamped gives a
        // negative or oversized value.
        val allLoadCost: Long = mLoadPageData.pageFinishedTime - mLoadPageData.beginTime
        val fragmentInitCost: Long = mLoadPageData.fragmentOnCreateTime - mLoadPageData.beginTime
        val fragmentViewCreateCost =
            mLoadPageData.fragmentOnViewCreateTime - mLoadPageData.fragmentOnCreateTime
        val webViewCreateCost =
            mLoadPageData.containInitStartTime - mLoadPageData.fragmentOnViewCreateTime
        val containInitCost = mLoadPageData.containInitEndTime - mLoadPageData.containInitStartTime
        val startLoadUrlCost = mLoadPageData.containEngineStartLoadTime - mLoadPageData.containInitEndTime
        val containEngineCost = mLoadPageData.pageStartedTime - mLoadPageData.containEngineStartLoadTime
        val pageLoadCost = mLoadPageData.pageFinishedTime - mLoadPageData.pageStartedTime

        map["pageUrl"] = mLoadPageData.pageUrl
        map["allLoadCost"] = allLoadCost.toString()
        map["fragmentInitCost"] = fragmentInitCost.toString()
        map["fragmentViewCreateCost"] = fragmentViewCreateCost.toString()
        map["webViewCreateCost"] = webViewCreateCost.toString()
        map["containInitCost"] = containInitCost.toString()
        map["startLoadUrlCost"] = startLoadUrlCost.toString()
        map["containEngineLoadCost"] = containEngineCost.toString()
        map["pageLoadCost"] = pageLoadCost.toString()
        map["pageLoadErr"] = mLoadPageData.pageLoadErr.toString()
        map["pageErrCode"] = mLoadPageData.pageErrCode.toString()

        // The log line is built from the same map after sending; HashMap order is unspecified, so
        // key order in the log can vary and the string ends with ", ".
        LibElbeTixEnv.reportData("ElbeTixLoadCost", map)
        var keyValue = ""
        for (mutableEntry in map.entries) {
            keyValue += mutableEntry.key + "=" + mutableEntry.value + ", "
        }

        WebLogger.info(TAG, keyValue)
    }

    /**
     * 容器打点 上报数据
     */
    private fun reportLoadCount(state: String) {
        // Sent at each lifecycle step so loads can be counted by state even when no cost event
        // follows.
        val map = HashMap<String, String>()
        map["pageUrl"] = mLoadPageData.pageUrl
        map["pageState"] = state
        WebLogger.info(TAG, "reportLoadCount: reportLoadCount,state=$state")
        LibElbeTixEnv.reportData(
            "ElbeTixLoadCount",
            map,
        )
    }

    /**
     * 返回容器打点数据
     */
    fun getReportData(): String {
        val mainJson = JSONObject()
        // Repeat calls within one load return {"code":-100,"data":""} until reportContainBegin
        // clears hasCalled.
        if (hasCalled) {
            putKeyValue(mainJson, "code", -100)
            putKeyValue(mainJson, "data", "")
            return mainJson.toString()
        }
        // code 0 marks the first read; the durations below mirror those in reportLoadCost under
        // different key names.
        putKeyValue(mainJson, "code", 0)
        val json = JSONObject()

        //总共
        val totalWebLoadTime: Long = mLoadPageData.pageFinishedTime - mLoadPageData.beginTime
        //开始到fragment OnCreate
        val fragmentCreateTime: Long = mLoadPageData.fragmentOnCreateTime - mLoadPageData.beginTime
        //fragment OnCreate 到 OnViewCreate
        val fragmentViewCreateTime: Long =
            mLoadPageData.fragmentOnViewCreateTime - mLoadPageData.fragmentOnCreateTime
        //fragment OnViewCreate 到容器初始化开始
        val webViewStartCreateTime: Long =
            mLoadPageData.containInitStartTime - mLoadPageData.fragmentOnViewCreateTime
        //容器初始化
        val webViewCreateTime: Long = mLoadPageData.containInitEndTime - mLoadPageData.containInitStartTime
        //容器开始加载url
        val webViewStartLoadUrlTime: Long =
            mLoadPageData.containEngineStartLoadTime - mLoadPageData.containInitEndTime
        //页面开始加载
        val webViewOnPageStartTime: Long =
            mLoadPageData.pageStartedTime - mLoadPageData.containEngineStartLoadTime
        //页面加载完毕
        val webViewOnPageFinishTime: Long =
            mLoadPageData.pageFinishedTime - mLoadPageData.pageStartedTime
        
        //总共
        putKeyValue(json, "total_web_load_time", totalWebLoadTime.toString())
        //从点击到fragment,待定
        putKeyValue(json, "click_intent_time", "-1")
        //从开始到fragment create
        putKeyValue(json, "fragment_create_time", fragmentCreateTime.toString())
        //从fragment create 到 fragment view create
        putKeyValue(json, "fragment_view_create_time", fragmentViewCreateTime.toString())
        //fragment view create 到容器初始化开始
        putKeyValue(json, "web_view_start_create_time", webViewStartCreateTime.toString())
        //容器初始化
        putKeyValue(json, "web_view_create_time", webViewCreateTime.toString())
        //容器开始加载url
        putKeyValue(json, "web_view_start_load_url_time", webViewStartLoadUrlTime.toString())
        //页面开始加载
        putKeyValue(json, "web_view_on_page_start_time", webViewOnPageStartTime.toString())
        //页面加载完毕
        putKeyValue(json, "web_view_on_page_finish_time", webViewOnPageFinishTime.toString())

        // The nested object passes through the service's toJson and is stored with the String
        // overload, so "data" holds a JSON string rather than a nested object; a null result
        // leaves "data" out.
        putKeyValue(mainJson, "data", ServiceHolder.getService().toJson(json))
        // Set only after the JSON is built, so only a completed first call blocks later ones.
        hasCalled = true
        return mainJson.toString()
    }

    /**
     * 容器打点 开始
     */
    fun reportContainBegin(beginTime: Long, pageUrl: String) {
        // The flags, pageLoadErr and pageErrCode are reset. Timestamps keep earlier values
        // until this load overwrites them.
        hasCalled = false
        hasPageStart = false
        hasPageFinished = false
        mLoadPageData.pageLoadErr = false
        mLoadPageData.pageErrCode = 0

        mLoadPageData.pageUrl = pageUrl

        mLoadPageData.beginTime = beginTime

        // The count event already carries the new URL because pageUrl is set before it.
        reportLoadCount("ContainBegin")
    }

    /**
     * 容器打点 结束
     */
    fun reportContainEnd() {
        mLoadPageData.endTime = SystemClock.elapsedRealtime()
        // The end time is stamped before the event is sent, and this call is not guarded by any
        // flag.
        reportLoadCount("ContainEnd")
    }

    /**
     * 容器页面打点 加载错误
     */
    fun reportPageErr(errCode: Int) {
        // Whichever of reportPageErr or reportPageFinished runs first wins, e.g. an error followed
        // by a finish reports only PageErr with pageLoadErr true.
        if (hasPageFinished) {
            return
        }
        hasPageFinished = true
        // An error also stamps the finish time, so allLoadCost and pageLoadCost measure up to the
        // failure.
        mLoadPageData.pageFinishedTime = SystemClock.elapsedRealtime()
        mLoadPageData.pageErrCode = errCode
        mLoadPageData.pageLoadErr = true
        reportLoadCount("PageErr")
        // Runs after the error fields are set so the cost event carries pageLoadErr and
        // pageErrCode.
        reportLoadCost()
    }

    /**
     * 容器页面打点 加载完毕
     */
    fun reportPageFinished() {
        if (hasPageFinished) {
            return
        }
        hasPageFinished = true
        // No error fields are touched here; they keep the values reportContainBegin reset.
        mLoadPageData.pageFinishedTime = SystemClock.elapsedRealtime()
        reportLoadCount("PageFinished")
        reportLoadCost()
    }

    /**
     * 容器页面打点 开始
     */
    fun reportPageStart() {
        // Only the first page start of a load is recorded; later calls keep the earlier time and
        // send no event.
        if (hasPageStart) {
            return
        }

        hasPageStart = true
        mLoadPageData.pageStartedTime = SystemClock.elapsedRealtime()
        reportLoadCount("PageStart")
    }

    /**
     * 容器打点 容器开始加载
     */
    fun reportContainEngineStartLoad() {
        // Unlike the page methods, this and the stage stamps below have no guard, so the last call
        // wins.
        mLoadPageData.containEngineStartLoadTime = SystemClock.elapsedRealtime()
    }

    /**
     * 容器打点 容器初始化结束
     */
    fun reportContainInitEnd() {
        mLoadPageData.containInitEndTime = SystemClock.elapsedRealtime()
    }

    /**
     * 容器打点 容器初始化开始
     */
    fun reportContainInitStart() {
        // Pairs with reportContainInitEnd for containInitCost, and with fragmentOnViewCreateTime
        // for webViewCreateCost.
        mLoadPageData.containInitStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * 容器打点 容器fragment onCreate
     */
    fun reportFragmentOnCreate() {
        mLoadPageData.fragmentOnCreateTime = SystemClock.elapsedRealtime()
    }

    /**
     * 容器打点 容器fragment onViewCreate
     */
    fun reportFragmentOnViewCreate() {
        // This stamp is the end of fragmentViewCreateCost and the start of webViewCreateCost.
        mLoadPageData.fragmentOnViewCreateTime = SystemClock.elapsedRealtime()
    }

}
