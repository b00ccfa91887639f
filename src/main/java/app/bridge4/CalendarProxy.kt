/*
 * Adds a calendar reminder requested by the web page and reports a result code back.
 * doActionAddCalendarPush converts the request into event data and asks CalendarPushHelper to add
 * it, passing the permission callback. A result of 2 parks the request and the data in two fields,
 * and onGranted later retries the add with the parked data and answers the parked request. Any
 * other result is answered at once. The pending fields are shared by the entry method, the
 * callback and onDestroy, so only one request can wait at a time, and each new request clears any
 * earlier waiting one without answering it.
 */
package app.bridge4

import app.core.AppContextHolder2
import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import calendar.CalendarPushHelper
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.lib_webbridge.api.playlet.calendar.AddCalendarPushReq
import com.lordaren.lib_webbridge.api.playlet.calendar.AddCalendarPushRsp
import com.lordaren.lib_webbridge.api.playlet.calendar.CalendarApiProxyDefault
import permissioncallbacks.PermissionCallback

/**
 * 提醒添加的 Web 桥接实现。
 *
 * 这里负责承接 Web 侧“添加到日历”的请求，在权限校验、生成提醒事件和结果回调之间做衔接。
 */
class CalendarProxy : CalendarApiProxyDefault() {

    /**
     * Held as a field of this proxy so that the callback can read and clear the pending fields of
     * the same instance.
     */
    private val permissionCallback = object : PermissionCallback() {
        override fun onGranted() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[38].toInt() shr 6) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 311).isSupported) {
                return
            }
            LogUtil.info("CalendarApiProxyProxyImpl", "mPermissionCallback: onGranted")
            // The add is retried with the parked event data and null in place of the permission
            // callback. Whatever flag comes back is sent as the response code.
            val dealFlag = CalendarPushHelper.addCalendarEvent(AppContextHolder2.getContext(), pendingCalendarData, null)
            LogUtil.info("CalendarApiProxyProxyImpl", "addCalendar, permission callback:$dealFlag")

            pendingRequest?.let {
                val callbackSuccess = AddCalendarPushRsp().apply { code = dealFlag.toLong() }
                LogUtil.info("CalendarApiProxyProxyImpl", "mAddCalendarPushAction callback")
                it.callbackTarget.callback(callbackSuccess)
            }
            // Both fields are cleared after answering, so a later grant does not reuse this
            // request or its data.
            pendingRequest = null
            pendingCalendarData = null
        }

        override fun onDenied() {

        }
    }
    private var pendingRequest: BridgeRequest<AddCalendarPushReq, AddCalendarPushRsp>? = null
    private var pendingCalendarData: CalendarPushHelper.EventData? = null

    /**
     * 处理 Web 侧添加提醒请求，并在需要时等待权限授予后再添加。
     */
    override fun doActionAddCalendarPush(request: BridgeRequest<AddCalendarPushReq, AddCalendarPushRsp>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[36].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 294)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        LogUtil.info("CalendarApiProxyProxyImpl", "doActionAddCalendarPush")
        // Clearing first means a request still waiting from an earlier call is dropped without any
        // callback.
        pendingRequest = null
        pendingCalendarData = null
        val rsp = AddCalendarPushRsp()
        // A null request gets no work and no callback, yet the method still returns true.
        request?.let {
            val calendarData = CalendarPushHelper.getCalendarEventPushDataFromAddCalendarPushReq(it.value)
            val dealFlag = CalendarPushHelper.addCalendarEvent(AppContextHolder2.getContext(), calendarData, permissionCallback)

            LogUtil.info("CalendarApiProxyProxyImpl", "doActionAddCalendarPush: dealFlag = $dealFlag")
            // 2：需等待权限回调，授予后再添加并回传结果
            if (dealFlag == 2) {
                pendingCalendarData = calendarData
                pendingRequest = it
            } else {
                rsp.code = dealFlag.toLong()
                it.callbackTarget.callback(rsp)
            }
        }
        return true
    }

    override fun onDestroy(bridgeContext: BridgeContext?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[38].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(bridgeContext, this, 308).isSupported) {
            return
        }
        LogUtil.info("CalendarApiProxyProxyImpl", "onDestroy")
        super.onDestroy(bridgeContext)
        // With pendingRequest cleared, a grant that arrives after destruction still adds the
        // parked event but sends no callback.
        pendingRequest = null
    }

    companion object
}
