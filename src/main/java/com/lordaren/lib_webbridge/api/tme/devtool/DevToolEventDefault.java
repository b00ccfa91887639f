/*
 * Pushes notifyQuickAction events from native code to the page through the EventSender given at
 * construction. The message is wrapped with code 0, serialized with Gson and sent under the event
 * name notifyQuickAction. If wrapping, serializing or sending throws, the error is logged and an
 * error wrapper is sent under the same event name instead, with code -60, the exception message
 * and null data.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.GsonUtil;
import bridgelog.BridgeLogger;

public class DevToolEventDefault implements DevToolEvent {

	private static final String TAG = "DevToolEventDefault";
	private final EventSender mBridgeSendEvent;
	public static final String DEVTOOL_EVENT_1 = "notifyQuickAction";

	public DevToolEventDefault(EventSender bridgeSendEvent) {
		mBridgeSendEvent = bridgeSendEvent;
	}

	/*
	 * 通知快捷操作
	 */
	@Override
	public void sendnotifyQuickAction(NotifyQuickActionRspEventMsg rsp) {
		// With no sender the event is dropped without a log entry.
		if (mBridgeSendEvent != null) {
			try {
				BridgeBaseRspWrap<NotifyQuickActionRspEventMsg> brsp = new BridgeBaseRspWrap<>(0L, rsp);
				mBridgeSendEvent.sendEvent(DEVTOOL_EVENT_1, GsonUtil.getGson().toJson(brsp));
			}
			catch(Exception e) {
				BridgeLogger.error(TAG, "sendnotifyQuickAction err", e);
				BridgeBaseRspErrWrap<Void> brsp = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
				mBridgeSendEvent.sendEvent(DEVTOOL_EVENT_1, GsonUtil.getGson().toJson(brsp));
			}
		}
	}
}
