/*
 * Answers JavaScript requests from web pages that read or change the ad personalisation settings,
 * and acts only for tourist or guest accounts. handleJsRequest filters on the URL and the package
 * name, then dispatches on which action name the URL contains. Both handlers take their parameters
 * from the URL's query string through parseQuery and read or write SystemSettingsService. A read
 * replies to the page through callJs with a JSON string, while a write sends no reply.
 */
package app.webbridge

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.settings.SystemSettingsService
import com.tencent.component.utils.LogUtil
import webplugin.PluginIntentHandler
import webplugin.WebViewPlugin
import login.ServiceFactories
import java.net.URLDecoder
import org.json.JSONObject

class UniversalWebViewPlugin : PluginIntentHandler() {
    companion object {
        fun getPluginInfo(): WebViewPlugin {
            // The package name given here is the same one handleJsRequest requires, so requests
            // for other packages are left to other plugins.
            return WebViewPlugin(UniversalWebViewPlugin::class.java, "universalWeb", "universalWeb API", "1.0")
        }
    }

    override fun handleJsRequest(
        url: String?,
        pkgName: String?,
        extra: String?,
        vararg args: String?
    ): Boolean {
        if (url.isNullOrEmpty()) return false
        LogUtil.info("UniversalWebViewPlugin", "handleJsRequest: url = $url, pkgName = $pkgName")
        // Once the package matches, the method returns true even when the URL names neither
        // action, so such a request counts as handled with no effect. The get check comes first,
        // so a URL containing both names runs only the get handler.
        if ("universalWeb" != pkgName) return false

        if (url.contains("getAdRecommendationSwitch")) {
            handleGetAdRecommendationSwitch(url)
        } else {
            if (url.contains("setAdRecommendationSwitch")) {
                handleSetAdRecommendationSwitch(url)
            }
        }
        return true
    }

    /**
     * Only the text between the first "?" and the following "#" is read, and values are not
     * URL-decoded here. For example, "a=1&b&c=x=y" yields only {a=1}, with "b" and "c=x=y" logged
     * and skipped. A repeated key keeps its last value, and a URL without "?" logs one warning for
     * the empty query and returns an empty map.
     */
    fun parseQuery(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()
        val query = url.substringAfter("?", "").substringBefore("#")
        for (param in query.split("&")) {
            val pair = param.split("=")
            if (pair.size == 2) {
                params[pair[0]] = pair[1]
            } else {
                LogUtil.warn("UniversalWebViewPlugin", ": Invalid query parameter: $param")
            }
        }
        return params
    }

    fun handleGetAdRecommendationSwitch(url: String) {
        val accountService = AccountService
        if (!accountService.instance.isTourist() && !accountService.instance.isGuest()) {
            LogUtil.warn("UniversalWebViewPlugin", "is not tourist, login type = ${ServiceFactories.getLoginManager().getLoginType()}")
            return
        }
        val callback = parseQuery(url)["callback"]
        // Only the page's first callback slot is answered
        if (!callback.isNullOrEmpty() && callback == "__CALLBACK_1") {
            val settingsService = SystemSettingsService
            val deviceSwitch = settingsService.get().isEnabled
            val adInterestLabel = settingsService.get().preference
            // The reply has the form {"device": isEnabled, "interest": preference}.
            val jsonObject = JSONObject()
            jsonObject.put("device", deviceSwitch)
            jsonObject.put("interest", adInterestLabel)
            val res = jsonObject.toString()
            LogUtil.info("UniversalWebViewPlugin", "getTouristAdSwitch: res = $res")
            callJs(callback, res)
        }
    }

    fun handleSetAdRecommendationSwitch(url: String) {
        val accountService = AccountService
        if (!accountService.instance.isTourist() && !accountService.instance.isGuest()) {
            LogUtil.warn("UniversalWebViewPlugin", "is not tourist, login type = ${ServiceFactories.getLoginManager().getLoginType()}")
            return
        }
        val query = parseQuery(url)
        query["device"]?.let { device ->
            if (device.isNotEmpty()) {
                // Only the exact text "true" turns the switch on, so any other non-empty value,
                // such as "1" or "TRUE", turns it off. An empty value leaves the setting
                // unchanged.
                val deviceSwitch = device == "true"
                LogUtil.info("UniversalWebViewPlugin", "setTouristAdSwitch: deviceSwitch is $deviceSwitch")
                SystemSettingsService.get().setPersonaliseAdChecked(deviceSwitch)
            }
        }
        var interestKey = query["interest"]
        if (interestKey != null) {
            try {
                // For example, "a%20b" becomes "a b". If decoding throws, the raw, undecoded value
                // is still stored below, and an empty value is stored as well.
                interestKey = URLDecoder.decode(interestKey, "UTF-8")
            } catch (e: Exception) {
                LogUtil.info("UniversalWebViewPlugin", "setTouristAdSwitch: adInterestLabel decode error = $e")
            }
            LogUtil.info("UniversalWebViewPlugin", "setTouristAdSwitch: adInterestLabel is $interestKey")
            SystemSettingsService.get().setPreference(interestKey)
        }
    }
}
