/*
 * Handles the "homePage" scheme. It picks a home tab, stores it with the sub-tab, source page and
 * video id as home entry parameters, sets the root entry tab to HOME, and then jumps to the main
 * page. Both parameter stores are written before jumpToMainPage is called. An active hotfix proxy
 * can replace the whole result.
 */
package app.scheme

import app.roottab.RootEnteredParams
import app.roottab.RootEnteredParamsHolder
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.home.HomeTab
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import home.entry.HomeEnteredParams
import home.entry.HomeEnteredStore
import handler.SchemeHandler

object HomePageSchemeHandler : SchemeHandler {
    override fun handle(parameter: Map<String, String>): Boolean {
        // hotfix switch: a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[563].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(parameter, this, 4510)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Unknown or missing tab values fall back to SQUARE, the same tab as "playletHome". For
        // example, tab=rankList gives RANKING and tab=foo gives SQUARE.
        val tab = when(parameter["tab"]) {
            "playletHome" -> HomeTab.SQUARE
            "recommend" -> HomeTab.RECOMMEND
            "specialTopic" -> HomeTab.CHANNEL
            "rankList" -> HomeTab.RANKING
            "novel" -> HomeTab.NOVEL
            "story" -> HomeTab.STORY
            else -> HomeTab.SQUARE
        }
        // The subTab, fromPage and videoId values are passed through unchanged and are null when
        // absent.
        val subTab = parameter["subTab"]
        val from = parameter["fromPage"]
        val videoId = parameter["videoId"]
        LogUtil.g("MainHomeSchemeHandler", "handleScheme: tab=$tab, subTab=$subTab, from=$from, videoId=$videoId")
        HomeEnteredStore.setParams(HomeEnteredParams(tab, subTab, from, videoId))
        RootEnteredParamsHolder.setParams(RootEnteredParams(RootTab.HOME))
        AppService.get().jumpToMainPage()
        return true
    }

    override fun getScheme(): String {
        return "homePage"
    }
}
