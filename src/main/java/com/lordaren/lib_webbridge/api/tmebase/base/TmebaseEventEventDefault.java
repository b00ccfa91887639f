/*
 * Pushes five kinds of host events to the web page through an EventSender supplied at
 * construction. Each send method wraps its message in a BridgeBaseRspWrap with code 0, turns it
 * into JSON with the shared Gson instance, and sends it under that event's name constant. If
 * wrapping or sending throws, the method logs the exception and sends an error wrap instead,
 * holding the exception's message, code -60 and null data, under the same name. With a null
 * sender, every send method does nothing.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.BridgeLogger;
import bridgelog.GsonUtil;

public class TmebaseEventEventDefault implements TmebaseEventEvent {
    private static final String TAG = "TmebaseEventEventDefault";
    /**
     * May be null. Each send method checks it first and returns silently if it is.
     */
    private final EventSender mBridgeSendEvent;
    public TmebaseEventEventDefault (EventSender bridgeSendEvent){
        mBridgeSendEvent = bridgeSendEvent;
    }

    /**
     * App hide goes out under TMEBASEEVENT_EVENT_2, not _1. The constant numbers follow the
     * declarations at the bottom, not the order of these methods: show events are odd, hide events
     * are even, and theme change is 5.
     */
    @Override
    public void sendtmebaseEventApionAppHide(OnAppHideRspEventMsg msg) {
        if (mBridgeSendEvent != null) {
            try {
                // The 0L code marks success, in contrast to the -60 used for failures below; the
                // message becomes the wrapper's payload.
                BridgeBaseRspWrap<OnAppHideRspEventMsg> msgwrap = new BridgeBaseRspWrap<>(0l, msg);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_2, GsonUtil.getInstance().toJson(msgwrap));
            }catch(Exception e){
                BridgeLogger.error(TAG, "sendtmebaseEventApionAppHide err", e);
                // The page receives a failure as code -60 with the exception text and no data, in
                // place of the success body.
                BridgeBaseRspErrWrap<Object> msgwrap = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_2, GsonUtil.getInstance().toJson(msgwrap));
            }
        }
    }

    @Override
    public void sendtmebaseEventApionAppShow(OnAppShowRspEventMsg msg) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnAppShowRspEventMsg> msgwrap = new BridgeBaseRspWrap<>(0l, msg);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_1, GsonUtil.getInstance().toJson(msgwrap));
            }catch(Exception e){
                BridgeLogger.error(TAG, "sendtmebaseEventApionAppShow err", e);
                BridgeBaseRspErrWrap<Object> msgwrap = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_1, GsonUtil.getInstance().toJson(msgwrap));
            }
        }
    }

    @Override
    public void sendtmebaseEventApionPageHide(OnPageHideRspEventMsg msg) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnPageHideRspEventMsg> msgwrap = new BridgeBaseRspWrap<>(0l, msg);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_4, GsonUtil.getInstance().toJson(msgwrap));
            }catch(Exception e){
                BridgeLogger.error(TAG, "sendtmebaseEventApionPageHide err", e);
                BridgeBaseRspErrWrap<Object> msgwrap = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_4, GsonUtil.getInstance().toJson(msgwrap));
            }
        }
    }

    @Override
    public void sendtmebaseEventApionPageShow(OnPageShowRspEventMsg msg) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnPageShowRspEventMsg> msgwrap = new BridgeBaseRspWrap<>(0l, msg);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_3, GsonUtil.getInstance().toJson(msgwrap));
            }catch(Exception e){
                BridgeLogger.error(TAG, "sendtmebaseEventApionPageShow err", e);
                BridgeBaseRspErrWrap<Object> msgwrap = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_3, GsonUtil.getInstance().toJson(msgwrap));
            }
        }
    }

    @Override
    public void sendtmebaseEventApionThemeChange(OnThemeChangeRspEventMsg msg) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap<OnThemeChangeRspEventMsg> msgwrap = new BridgeBaseRspWrap<>(0l, msg);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_5, GsonUtil.getInstance().toJson(msgwrap));
            }catch(Exception e){
                BridgeLogger.error(TAG, "sendtmebaseEventApionThemeChange err", e);
                BridgeBaseRspErrWrap<Object> msgwrap = new BridgeBaseRspErrWrap<>(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(TMEBASEEVENT_EVENT_5, GsonUtil.getInstance().toJson(msgwrap));
            }
        }
    }

    /**
     * These event names are shared with the register and unregister handlers in
     * TmebaseEventApiProxyDefault, so any change here must be matched there.
     */
    public static final String TMEBASEEVENT_EVENT_1 = "tmebaseEventApionAppShow";
    public static final String TMEBASEEVENT_EVENT_2 = "tmebaseEventApionAppHide";
    public static final String TMEBASEEVENT_EVENT_3 = "tmebaseEventApionPageShow";
    public static final String TMEBASEEVENT_EVENT_4 = "tmebaseEventApionPageHide";
    public static final String TMEBASEEVENT_EVENT_5 = "tmebaseEventApionThemeChange";
}
