/*
 * Sends onCloseAdPage events to the page as JSON strings. A message is wrapped with 0L in
 * BridgeBaseRspWrap and serialized with the shared Gson instance; if wrapping, serializing or
 * sending throws, an error wrap built from the exception message, -60L and a null payload is sent
 * under the same event name. When the EventSender is null, nothing is sent and no error is raised.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.GsonUtil;
import bridgelog.BridgeLogger;

public class PlayletAdEventDefault implements PlayletAdEvent {
    /**
     * Equal to OnCloseAdPageRspEventMsg.EVENT_NAME but declared separately, so both constants must
     * change together for events to match the name the proxy registers.
     */
    public static final String PLAYLETAD_EVENT_1 = "onCloseAdPage";

    private static final String TAG = "PlayletAdEventDefault";

    private final EventSender mBridgeSendEvent;

    public PlayletAdEventDefault(EventSender bridgeSendEvent) {
        super();
        mBridgeSendEvent = bridgeSendEvent;
    }

    @Override
    public void sendonCloseAdPage(OnCloseAdPageRspEventMsg rspMsg) {
        // A null sender makes this call a silent no-op.
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnCloseAdPageRspEventMsg> rspWrap = new BridgeBaseRspWrap(0L, rspMsg);

                String json = GsonUtil.getInstance().toJson(rspWrap);
                mBridgeSendEvent.sendEvent(PLAYLETAD_EVENT_1, json);
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendonCloseAdPage err", e);
                // 捕获异常
                BridgeBaseRspErrWrap<OnCloseAdPageRspEventMsg> rspErrWrap = new BridgeBaseRspErrWrap(e.getMessage(),
                    -60L, null);
                // This second send sits outside the try, so an exception thrown here propagates to
                // the caller.
                mBridgeSendEvent.sendEvent(PLAYLETAD_EVENT_1, GsonUtil.getInstance().toJson(rspErrWrap));
            }
        }
    }
}
