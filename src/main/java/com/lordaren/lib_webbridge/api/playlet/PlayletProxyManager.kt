/*
 * Keeps one replaceable handler for each of twelve web-bridge API groups (ad, bind-WeChat,
 * calendar, common, login, pages, pay-common, person info, prefetch, setting, video RTC, video),
 * each starting as its Default implementation. Every handler type is also an
 * ActivityLifecycleListener, and the current handlers are mirrored in proxyList. reset() rebuilds
 * all defaults and refills the list, resetProxy() swaps one handler along with its list entry, and
 * setProxy() assigns and appends. The list is empty after construction and only gets the defaults
 * once reset() runs, so reset() should come before anything relies on the list.
 */
package com.lordaren.lib_webbridge.api.playlet

import app.webbridge2.ActivityLifecycleListener
import com.lordaren.lib_webbridge.api.playlet.ad.PlayletAdApiProxy
import com.lordaren.lib_webbridge.api.playlet.ad.PlayletAdApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatApiProxy
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.calendar.CalendarApiProxy
import com.lordaren.lib_webbridge.api.playlet.calendar.CalendarApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.common.CommomApiProxy
import com.lordaren.lib_webbridge.api.playlet.common.CommomApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.login.LoginApiProxy
import com.lordaren.lib_webbridge.api.playlet.login.LoginApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.pages.PlayletPagesApiProxy
import com.lordaren.lib_webbridge.api.playlet.pages.PlayletPagesApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.pay.PlayletCommonApiProxy
import com.lordaren.lib_webbridge.api.playlet.pay.PlayletCommonApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.person.PersonInfoApiProxy
import com.lordaren.lib_webbridge.api.playlet.person.PersonInfoApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.prefetch.PlayletPrefetchApiProxy
import com.lordaren.lib_webbridge.api.playlet.prefetch.PlayletPrefetchApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.setting.PlayletSettingApiProxy
import com.lordaren.lib_webbridge.api.playlet.setting.PlayletSettingApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.video.PlayletVideoApiProxy
import com.lordaren.lib_webbridge.api.playlet.video.PlayletVideoApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.video.VideoRTCProxy
import com.lordaren.lib_webbridge.api.playlet.video.VideoRTCProxyDefault
import java.util.concurrent.CopyOnWriteArrayList

open class PlayletProxyManager {
    /**
     * Holds the handlers as ActivityLifecycleListener entries. CopyOnWriteArrayList iterates over
     * a snapshot, so adding or removing handlers while the list is being walked does not throw
     * ConcurrentModificationException.
     */
    val proxyList = CopyOnWriteArrayList<ActivityLifecycleListener>()

    /**
     * Each field below holds the active handler for one API group. It starts as the Default class
     * and is replaced only by reset(), resetProxy() or setProxy().
     */
    var sProxyPlayletAdApi: PlayletAdApiProxy =
        PlayletAdApiProxyDefault()
    var sProxyBindWechatApi: BindWechatApiProxy =
        BindWechatApiProxyDefault()
    var sProxyCalendarApi: CalendarApiProxy =
        CalendarApiProxyDefault()
    var sProxyCommomApi: CommomApiProxy =
        CommomApiProxyDefault()
    var sProxyLoginApi: LoginApiProxy =
        LoginApiProxyDefault()

    var sProxyPlayletPagesApi: PlayletPagesApiProxy =
        PlayletPagesApiProxyDefault()
    var sProxyPlayletCommonApi: PlayletCommonApiProxy =
        PlayletCommonApiProxyDefault()
    var sProxyPersonInfoApi: PersonInfoApiProxy =
        PersonInfoApiProxyDefault()
    var sProxyPlayletPrefetchApi: PlayletPrefetchApiProxy =
        PlayletPrefetchApiProxyDefault()
    var sProxyPlayletSettingApi: PlayletSettingApiProxy =
        PlayletSettingApiProxyDefault()
    var sProxyVideoRTC: VideoRTCProxy =
        VideoRTCProxyDefault()
    var sProxyPlayletVideoApi: PlayletVideoApiProxy =
        PlayletVideoApiProxyDefault()

    /**
     * Clearing first means the list ends with exactly twelve entries, the fresh defaults in field
     * order. Any custom handlers installed earlier are dropped from both the fields and the list.
     */
    open fun reset() {
        proxyList.clear()
        sProxyPlayletAdApi =
            PlayletAdApiProxyDefault()
        sProxyBindWechatApi =
            BindWechatApiProxyDefault()
        sProxyCalendarApi =
            CalendarApiProxyDefault()
        sProxyCommomApi =
            CommomApiProxyDefault()
        sProxyLoginApi =
            LoginApiProxyDefault()
        sProxyPlayletPagesApi =
            PlayletPagesApiProxyDefault()
        sProxyPlayletCommonApi =
            PlayletCommonApiProxyDefault()
        sProxyPersonInfoApi =
            PersonInfoApiProxyDefault()
        sProxyPlayletPrefetchApi =
            PlayletPrefetchApiProxyDefault()
        sProxyPlayletSettingApi =
            PlayletSettingApiProxyDefault()
        sProxyVideoRTC =
            VideoRTCProxyDefault()
        sProxyPlayletVideoApi =
            PlayletVideoApiProxyDefault()
        // The list is filled only after every field has been reassigned, so it refers to the new
        // default instances rather than the ones that were just replaced.
        proxyList.add(sProxyPlayletAdApi)
        proxyList.add(sProxyBindWechatApi)
        proxyList.add(sProxyCalendarApi)
        proxyList.add(sProxyCommomApi)
        proxyList.add(sProxyLoginApi)
        proxyList.add(sProxyPlayletPagesApi)
        proxyList.add(sProxyPlayletCommonApi)
        proxyList.add(sProxyPersonInfoApi)
        proxyList.add(sProxyPlayletPrefetchApi)
        proxyList.add(sProxyPlayletSettingApi)
        proxyList.add(sProxyVideoRTC)
        proxyList.add(sProxyPlayletVideoApi)
    }

    /**
     * Matches bridgeProxy against the handler interfaces in a fixed order, and the first match
     * wins. An object that implements both PlayletAdApiProxy and LoginApiProxy therefore only
     * replaces the ad handler. For the matched group, the current handler's list entry is removed
     * and the new one is appended. For example, after reset() the list has 12 entries;
     * resetProxy(customLogin) removes the default login handler and adds customLogin at the end,
     * leaving 12. If the current handler was never in the list, as before any reset(), remove
     * changes nothing and the list just grows by one.
     */
    open fun resetProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        if (bridgeProxy is PlayletAdApiProxy) {
            // remove() drops the first entry equal to the current field value, so only one stale
            // copy is taken out per call.
            proxyList.remove(sProxyPlayletAdApi)
            sProxyPlayletAdApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is BindWechatApiProxy) {
            proxyList.remove(sProxyBindWechatApi)
            sProxyBindWechatApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is CalendarApiProxy) {
            proxyList.remove(sProxyCalendarApi)
            sProxyCalendarApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is CommomApiProxy) {
            proxyList.remove(sProxyCommomApi)
            sProxyCommomApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is LoginApiProxy) {
            proxyList.remove(sProxyLoginApi)
            sProxyLoginApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is PlayletPagesApiProxy) {
            proxyList.remove(sProxyPlayletPagesApi)
            sProxyPlayletPagesApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is PlayletCommonApiProxy) {
            proxyList.remove(sProxyPlayletCommonApi)
            sProxyPlayletCommonApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is PersonInfoApiProxy) {
            proxyList.remove(sProxyPersonInfoApi)
            sProxyPersonInfoApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is PlayletPrefetchApiProxy) {
            proxyList.remove(sProxyPlayletPrefetchApi)
            sProxyPlayletPrefetchApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is PlayletSettingApiProxy) {
            proxyList.remove(sProxyPlayletSettingApi)
            sProxyPlayletSettingApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is VideoRTCProxy) {
            proxyList.remove(sProxyVideoRTC)
            sProxyVideoRTC = bridgeProxy
            proxyList.add(bridgeProxy)
        } else if (bridgeProxy is PlayletVideoApiProxy) {
            proxyList.remove(sProxyPlayletVideoApi)
            sProxyPlayletVideoApi = bridgeProxy
            proxyList.add(bridgeProxy)
        } else {
            // An object that matches none of the twelve interfaces leaves every field and the list
            // untouched.
            return false
        }
        return true
    }

    /**
     * Uses the same first-match order as resetProxy(), but appends without removing the previous
     * handler. The old handler therefore stays in proxyList while the field points at the new one.
     * For example, after reset(), setProxy(customLogin) leaves 13 entries: the default login
     * handler and customLogin. Calling it twice with the same object adds it to the list twice.
     */
    open fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        if (bridgeProxy is PlayletAdApiProxy) {
            // The add happens before the field assignment, so code walking the list can briefly
            // see the new handler while the field still holds the old one.
            proxyList.add(bridgeProxy)
            sProxyPlayletAdApi = bridgeProxy
        } else if (bridgeProxy is BindWechatApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyBindWechatApi = bridgeProxy
        } else if (bridgeProxy is CalendarApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyCalendarApi = bridgeProxy
        } else if (bridgeProxy is CommomApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyCommomApi = bridgeProxy
        } else if (bridgeProxy is LoginApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyLoginApi = bridgeProxy
        } else if (bridgeProxy is PlayletPagesApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyPlayletPagesApi = bridgeProxy
        } else if (bridgeProxy is PlayletCommonApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyPlayletCommonApi = bridgeProxy
        } else if (bridgeProxy is PersonInfoApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyPersonInfoApi = bridgeProxy
        } else if (bridgeProxy is PlayletPrefetchApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyPlayletPrefetchApi = bridgeProxy
        } else if (bridgeProxy is PlayletSettingApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyPlayletSettingApi = bridgeProxy
        } else if (bridgeProxy is VideoRTCProxy) {
            proxyList.add(bridgeProxy)
            sProxyVideoRTC = bridgeProxy
        } else if (bridgeProxy is PlayletVideoApiProxy) {
            proxyList.add(bridgeProxy)
            sProxyPlayletVideoApi = bridgeProxy
        } else {
            // Returns false for an unrecognized type and changes neither the fields nor the list.
            // A true result means exactly one field was replaced and one entry was added.
            return false
        }
        return true
    }
}
