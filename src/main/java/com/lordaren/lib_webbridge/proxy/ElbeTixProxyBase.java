/*
 * Overrides web bridge proxy actions. A flag tracks whether the web view is in front, set by
 * onResume and cleared by onPause, and isWebViewFront reports it. A message posted to the web is
 * also sent to other webs as a "receiveMessageToWeb" event. Unregister-all reports the list of
 * registered events. Activity results and permission results are passed to ActivityBridgeHelper
 * with this proxy. isViewFront is the only state the methods share.
 */
package com.lordaren.lib_webbridge.proxy;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;
import com.lordaren.lib_webbridge.api.tme.elbetix.IsWebViewFrontRsp;
import com.lordaren.lib_webbridge.api.tme.elbetix.PostMessageToWebReq;
import com.lordaren.lib_webbridge.api.tme.elbetix.UnRegisterEventAllRsp;
import com.lordaren.lib_webbridge.api.tme.elbetix.ElbeTixProxyDefault;

import java.util.ArrayList;
import java.util.List;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class ElbeTixProxyBase extends ElbeTixProxyDefault {

    private static final String TAG = "ElbeTixProxyBase";
    /**
     * This stays false until the first onResume, so a query made before then reports not in front.
     */
    private boolean isViewFront = false;

    /**
     * The event payload carries only the message string, so other webs receive an object with a
     * single message field.
     */
    public static class PostMessage {
        public String message;
    }

    @Override
    public boolean doActionIsWebViewFront(BridgeRequest<DefaultRequest, IsWebViewFrontRsp> request) {
        BridgeLogger.info(TAG, "#gamepreload doActionIsWebViewFront: isViewFront=" + isViewFront);

        IsWebViewFrontRsp result = new IsWebViewFrontRsp();
        // This reflects whichever of onResume or onPause ran last.
        result.isFront = isViewFront;

        request.callbackTarget.callback(result);

        return true;
    }

    @Override
    public boolean doActionPostMessageToWeb(BridgeRequest<PostMessageToWebReq, DefaultResponse> request) {
        //step 1. 调默认实现
        super.doActionPostMessageToWeb(request);

        //step 2. 发送event
        PostMessage data = new PostMessage();
        // Only the message text is copied; any other request fields are not forwarded.
        data.message = request.value.message;
        // Other webs must listen for this exact event name to receive the message.
        request.context.sendEventToOtherWebs("receiveMessageToWeb", data);

        //step 3. 回调
        DefaultResponse resultValue = new DefaultResponse();
        // An empty DefaultResponse is sent after the event has been dispatched.
        request.callbackTarget.callback(resultValue);

        return true;
    }

    @Override
    public boolean doActionUnRegisterEventAll(BridgeRequest<DefaultRequest, UnRegisterEventAllRsp> request) {
        //step 1. 调默认实现
        super.doActionUnRegisterEventAll(request);

        //step 2. 获取所有事件
        List<String> events = request.context.getEventRegistry().getRegisteredEvents();

        //step 3. 回调
        UnRegisterEventAllRsp resultValue = new UnRegisterEventAllRsp();
        // This cast holds only while the registry returns an ArrayList; any other List type would
        // throw ClassCastException here.
        resultValue.unRegisterEvents = (ArrayList<String>) events;
        request.callbackTarget.callback(resultValue);

        return true;
    }

    @Override
    public void onPause(BridgeContext context) {
        // The flag is updated before the base class handles the pause, and onResume follows the
        // same order.
        isViewFront = false;
        BridgeLogger.info(TAG, "onPause: ");

        super.onPause(context);
    }

    @Override
    public void onResume(BridgeContext context) {
        isViewFront = true;
        BridgeLogger.info(TAG, "onResume: ");

        super.onResume(context);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to ActivityBridgeHelper, with this proxy as the target; the base class
        // is not called.
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
