/*
 * Records timestamps for the stages of opening a web page, from the click through fragment and
 * WebView creation to page start and finish, and turns them into per-stage durations. Callers fill
 * the times through readClickTime and the setters, then either buildReportJson returns the
 * durations as a JSON string or reportLoadTimes sends them as a "webview_load" event. Each of
 * these two outputs has its own once-only flag, and they do not affect each other. Each duration
 * is one stage's time minus the previous stage's time, so a stage never set stays 0 and gives a
 * negative gap or a raw timestamp.
 */
package webview.report

import android.os.Bundle
import com.tencent.component.utils.LogUtil
import com.tencent.webview.common.pool.WebViewInstanceReport
import com.lordaren.modular.common.base.util.UrlUtils
import org.json.JSONObject
import app.report4.ReportServiceProvider
import app.ui2.KaraWebViewHelper
import whitelist.UrlWhiteListManager

class WebViewLoadReport {

    /**
     * Assigned only in readClickTime, where it takes the same value as clickTime, so
     * click_intent_time always comes out "0".
     */
    private var startTime: Long = 0
    private var clickTime: Long = 0
    private var fragmentCreateTime: Long = 0
    private var fragmentViewCreateTime: Long = 0
    private var webViewStartCreateTime: Long = 0
    private var webViewCreateTime: Long = 0
    private var webViewStartLoadUrlTime: Long = 0
    private var webViewOnPageStartTime: Long = 0
    private var webViewOnPageFinishTime: Long = 0
    private var isH5Bundle = false
    private var instanceInfo: WebViewInstanceReport? = null
    private var reportSent = false
    private var jsonGenerated = false
    /**
     * Read once when the object is built, so later changes to fastestEnabled are not reflected in
     * the report.
     */
    private var x5InitState = KaraWebViewHelper.fastestEnabled

    fun readClickTime(bundle: Bundle) {
        // Bundle.getLong returns 0 when the key is missing, which leaves both times at 0.
        clickTime = bundle.getLong("web_view_opt_click_time")
        startTime = clickTime
    }

    /**
     * The first call returns code 0 and marks the JSON as built; every later call returns code
     * -100 with an empty data string.
     */
    fun buildReportJson(): String? {
        val reportJson = JSONObject()
        if (jsonGenerated) {
            UrlUtils.putInt(reportJson, "code", -100)
            UrlUtils.putString(reportJson, "data", "")
            return reportJson.toString()
        }
        UrlUtils.putInt(reportJson, "code", 0)
        val dataJson = JSONObject()
        // Example: startTime 1000 and webViewOnPageFinishTime 1800 give "800".
        UrlUtils.putString(dataJson, "total_web_load_time", (webViewOnPageFinishTime - startTime).toString())
        UrlUtils.putString(dataJson, "click_intent_time", (clickTime - startTime).toString())
        UrlUtils.putString(dataJson, "fragment_create_time", (fragmentCreateTime - clickTime).toString())
        UrlUtils.putString(dataJson, "fragment_view_create_time", (fragmentViewCreateTime - fragmentCreateTime).toString())
        UrlUtils.putString(dataJson, "web_view_start_create_time", (webViewStartCreateTime - fragmentViewCreateTime).toString())
        UrlUtils.putString(dataJson, "web_view_create_time", (webViewCreateTime - webViewStartCreateTime).toString())
        UrlUtils.putString(dataJson, "web_view_start_load_url_time", (webViewStartLoadUrlTime - webViewCreateTime).toString())
        UrlUtils.putString(dataJson, "web_view_on_page_start_time", (webViewOnPageStartTime - webViewStartLoadUrlTime).toString())
        UrlUtils.putString(dataJson, "web_view_on_page_finish_time", (webViewOnPageFinishTime - webViewOnPageStartTime).toString())
        UrlUtils.putString(dataJson, "h5_bundle", isH5Bundle.toString())
        // The data string is added only when instance info is set; without it, the first call
        // returns just code 0 and still counts as built.
        if (instanceInfo != null) {
            UrlUtils.putString(dataJson, "web_view_type", instanceInfo!!.mInstanceType)
            UrlUtils.putInt(dataJson, "web_view_from", instanceInfo!!.mFromWay)
            UrlUtils.putInt(dataJson, "web_view_should_from", instanceInfo!!.mLevel)
            UrlUtils.putString(dataJson, "x5_init_state", x5InitState.toString())
            UrlUtils.putString(reportJson, "data", dataJson.toString())
        }
        jsonGenerated = true
        return reportJson.toString()
    }

    /**
     * Sends the event only once; later calls return at once, whatever buildReportJson has done.
     */
    fun reportLoadTimes() {
        if (reportSent) {
            return
        }
        val reportData = HashMap<String, String>()
        reportData.put("total_web_load_time", (webViewOnPageFinishTime - startTime).toString())
        reportData.put("click_intent_time", (clickTime - startTime).toString())
        reportData.put("fragment_create_time", (fragmentCreateTime - clickTime).toString())
        reportData.put("fragment_view_create_time", (fragmentViewCreateTime - fragmentCreateTime).toString())
        reportData.put("web_view_start_create_time", (webViewStartCreateTime - fragmentViewCreateTime).toString())
        reportData.put("web_view_create_time", (webViewCreateTime - webViewStartCreateTime).toString())
        reportData.put("web_view_start_load_url_time", (webViewStartLoadUrlTime - webViewCreateTime).toString())
        reportData.put("web_view_on_page_start_time", (webViewOnPageStartTime - webViewStartLoadUrlTime).toString())
        reportData.put("web_view_on_page_finish_time", (webViewOnPageFinishTime - webViewOnPageStartTime).toString())
        reportData.put("h5_bundle", isH5Bundle.toString())
        // Unlike the JSON, the durations are always sent here, and only the instance fields depend
        // on instanceInfo; all values are strings, so the numeric instance fields are converted.
        if (instanceInfo != null) {
            reportData.put("web_view_type", instanceInfo!!.mInstanceType)
            reportData.put("web_view_from", instanceInfo!!.mFromWay.toString())
            reportData.put("web_view_should_from", instanceInfo!!.mLevel.toString())
            reportData.put("x5_init_state", x5InitState.toString())
        }
        for (key in reportData.keys) {
            LogUtil.g("WebViewOptReport", "$key = ${reportData.get(key)}")
        }
        ReportServiceProvider.getReportService().reportEvent("webview_load", reportData)
        // The flag is set after reportEvent returns, so an exception thrown there leaves reporting
        // possible on a later call.
        reportSent = true
    }

    fun isJsonBuilt(): Boolean = jsonGenerated

    fun setH5BundleFromUrl(url: String) {
        // True only when the URL matches the whitelist.
        isH5Bundle = UrlWhiteListManager.getInstance().isMatched(url)
    }

    /**
     * Every setter stores a raw timestamp that is later subtracted from its neighbours, so all of
     * them must use the same time base as the click time.
     */
    fun setFragmentCreateTime(time: Long) {
        this.fragmentCreateTime = time
    }

    fun setWebViewOnPageFinishTime(time: Long) {
        this.webViewOnPageFinishTime = time
    }

    fun setWebViewOnPageStartTime(time: Long) {
        this.webViewOnPageStartTime = time
    }

    fun setFragmentViewCreateTime(time: Long) {
        this.fragmentViewCreateTime = time
    }

    companion object {
    }

    fun setWebViewStartLoadUrlTime(time: Long) {
        this.webViewStartLoadUrlTime = time
    }

    fun setInstanceReport(info: WebViewInstanceReport?) {
        instanceInfo = info
    }

    fun setWebViewCreateTime(time: Long) {
        this.webViewCreateTime = time
    }

    fun setWebViewStartCreateTime(time: Long) {
        this.webViewStartCreateTime = time
    }
}
