/*
 * Pushes live-room events from native code to the web side through a single EventSender. Each of
 * the nine send methods wraps its message in a BridgeBaseRspWrap with code 0L. It then serializes
 * the wrapper to JSON with the shared GsonUtil instance and sends it under that event's name
 * constant. If wrapping, serializing or sending throws, the method logs the error and sends a
 * BridgeBaseRspErrWrap under the same name, carrying the exception message, code -60L and null
 * data. The sender is fixed at construction and may be null, in which case every method does
 * nothing.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import com.lordaren.lib_webbridge.core.BridgeBaseRspErrWrap;
import com.lordaren.lib_webbridge.core.BridgeBaseRspWrap;

import app.webbridge2.EventSender;

import bridgelog.BridgeLogger;
import bridgelog.GsonUtil;

public class LiveEventDefault implements LiveEvent {
    /**
     * Event names sent to the web side, one per send method in declaration order; this one and
     * LIVE_EVENT_7 hold the same strings as CommentKeywordRspEventMsg.EVENT_NAME and
     * LiveGameSwitchListenerRspEventMsg.EVENT_NAME.
     */
    public static final String LIVE_EVENT_1 = "commentKeywordListener";
    public static final String LIVE_EVENT_2 = "notifyiThemeId";
    public static final String LIVE_EVENT_3 = "notifyScrollEnabled";
    public static final String LIVE_EVENT_4 = "notifyContentOffsetY";
    public static final String LIVE_EVENT_5 = "notifyAppear";
    public static final String LIVE_EVENT_6 = "notifyDisappear";
    public static final String LIVE_EVENT_7 = "liveGameSwitchListener";
    public static final String LIVE_EVENT_8 = "notifyLiveThemePageShow";
    public static final String LIVE_EVENT_9 = "notifyLiveRoomImMsg";

    /**
     * Log tag used only on the error path of the send methods.
     */
    private static final String TAG = "LiveEventDefault";


    /**
     * Single outbound channel for all events; it is never reassigned and is null-checked on each
     * call rather than at construction.
     */
    private final EventSender mBridgeSendEvent;

    /**
     * Accepts a null sender without complaint, which makes every send on this instance a silent
     * no-op.
     */
    public LiveEventDefault(EventSender bridgeSendEvent) {
        this.mBridgeSendEvent = bridgeSendEvent;
    }

    @Override
    public void sendcommentKeywordListener(CommentKeywordRspEventMsg data) {
        // With a null sender, the event is dropped and nothing is logged.
        if (mBridgeSendEvent != null) {
            try {
                // Code 0L marks a normal result, and data is embedded as given, so a null message
                // is wrapped here rather than rejected.
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                // Serialization runs inside the try, so a Gson failure on the message also falls
                // into the catch below.
                mBridgeSendEvent.sendEvent(LIVE_EVENT_1, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                // The error reply uses the same event name as a success, so a web listener gets
                // both kinds of payload on one channel and must tell them apart by the code.
                BridgeLogger.error(TAG, "sendcommentKeywordListener err", e);
                // Built outside the failed step; the -60L code and null data are the same for
                // every event in this class.
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_1, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    @Override
    public void sendnotifyiThemeId(NotifyiThemeIdRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_2, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyiThemeId err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_2, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same wrap, serialize and send pattern as sendcommentKeywordListener, under
     * notifyScrollEnabled.
     */
    @Override
    public void sendnotifyScrollEnabled(NotifyScrollEnabledRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_3, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyScrollEnabled err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_3, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same pattern, under notifyContentOffsetY.
     */
    @Override
    public void sendnotifyContentOffsetY(NotifyContentOffsetYRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_4, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyContentOffsetY err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_4, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same pattern, under notifyAppear.
     */
    @Override
    public void sendnotifyAppear(NotifyAppearRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_5, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyAppear err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_5, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same pattern, under notifyDisappear.
     */
    @Override
    public void sendnotifyDisappear(NotifyDisappearRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_6, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyDisappear err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_6, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same pattern under liveGameSwitchListener; the message type has no fields of its own.
     */
    @Override
    public void sendliveGameSwitchListener(LiveGameSwitchListenerRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_7, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendliveGameSwitchListener err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_7, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same pattern, under notifyLiveThemePageShow.
     */
    @Override
    public void sendnotifyLiveThemePageShow(NotifyLiveThemePageShowRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_8, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyLiveThemePageShow err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_8, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

    /**
     * Same pattern, under notifyLiveRoomImMsg.
     */
    @Override
    public void sendnotifyLiveRoomImMsg(NotifyLiveRoomImMsgRspEventMsg data) {
        if (mBridgeSendEvent != null) {
            try {
                BridgeBaseRspWrap bridgeRsp = new BridgeBaseRspWrap(0L, data);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_9, GsonUtil.getInstance().toJson(bridgeRsp));
            } catch (Exception e) {
                BridgeLogger.error(TAG, "sendnotifyLiveRoomImMsg err", e);
                BridgeBaseRspErrWrap bridgeRsp = new BridgeBaseRspErrWrap(e.getMessage(), -60L, null);
                mBridgeSendEvent.sendEvent(LIVE_EVENT_9, GsonUtil.getInstance().toJson(bridgeRsp));
            }
        }
    }

}
