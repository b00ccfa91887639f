/*
 * Default message proxy: register and unregister record or drop the receive-message-to-web event
 * name in the request context's event registry, reply at once with an empty DefaultResponse and
 * return true. Posting a message only logs the request and returns false without replying.
 * Lifecycle hooks do nothing; activity and permission results go to ActivityBridgeHelper together
 * with this proxy.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

import android.content.Intent;

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeRequest;

import bridgelog.BridgeLogger;

public class TmebaseMessageApiProxyDefault implements TmebaseMessageApiProxy{

	private static final String TAG = "tmebaseMessageApiProxyDefault";

	@Override
	public boolean doActionRegistertmebaseMessageApionReceiveMessageToWeb( final BridgeRequest<OnReceiveMessageToWebReq, DefaultResponse> bridgeRequest) {
		// value.toString() is called directly, so the request value must be non-null or this line
		// throws before anything is registered.
		BridgeLogger.debug(TAG, "doActionRegistertmebaseMessageApionReceiveMessageToWeb,req=" + bridgeRequest.value.toString());
		// The literal matches TmebaseMessageEventDefault.TMEBASEMESSAGE_EVENT_1, the name that
		// class sends receive-message events under.
		bridgeRequest.context.getEventRegistry().registerEvent("tmebaseMessageApionReceiveMessageToWeb");
		bridgeRequest.callbackTarget.callback(new DefaultResponse());
		return true;
	}

	@Override
	public boolean doActionUnregistertmebaseMessageApionReceiveMessageToWeb( final BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest) {
		BridgeLogger.debug(TAG, "doActionUnregistertmebaseMessageApionReceiveMessageToWeb,req=" + bridgeRequest.value.toString());
		bridgeRequest.context.getEventRegistry().unregisterEvent("tmebaseMessageApionReceiveMessageToWeb");
		bridgeRequest.callbackTarget.callback(new DefaultResponse());
		return true;
	}

	@Override
	public boolean doActionTmebaseMessageApipostMessageToWeb( final BridgeRequest<PostMessageToWebReq, DefaultResponse> bridgeRequest) {
		BridgeLogger.debug(TAG, "doActionTmebaseMessageApipostMessageToWeb,req=" + bridgeRequest.value.toString());
		// No callbackTarget call happens here, so this default sends the page no reply for a
		// posted message.
		return false;
	}

    @Override
    public void onCreate(BridgeContext context) {

    }

    @Override
    public void onResume(BridgeContext context) {

    }

    @Override
    public void onPause(BridgeContext context) {

    }

    @Override
    public void onDestroy(BridgeContext context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
