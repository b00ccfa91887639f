/*
 * Routes devtool calls from a web page through the bridge to the host's devtool proxy, and turns
 * the proxy's answers into JSON replies. getActionSet announces twelve action names, and onEvent
 * matches those same names. For a matching name, onEvent parses jsonData with Gson into that
 * action's request type and wraps it in a BridgeRequest with a ResultCallback. It then returns
 * what the matching proxy method returns. Later, the callback writes code 0 with data on success,
 * code -1 with msg on a reported error, or code -60 when the result cannot be converted. Each
 * reply is addressed to the callback field of the parsed request.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeRequest;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeCallback;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

public class DevToolPlugin extends BridgePlugin {
	private static final String TAG = "DevTool";

	/**
	 * onEvent matches these names with exact, case-sensitive equals, so each must be spelled
	 * exactly as the page sends it.
	 */
	public static final String DEVTOOL_ACTION_1 = "changeBoundingClientRect";// 改变组件页面尺寸和位置
	public static final String DEVTOOL_ACTION_2 = "showKtvRoomInfo";// 房间信息展示
	public static final String DEVTOOL_ACTION_3 = "openGlobalSuspendView";// 打开挂件
	public static final String DEVTOOL_ACTION_4 = "closeGlobalSuspendView";// 关闭挂件
	public static final String DEVTOOL_ACTION_5 = "executeQuickAction";// 执行快捷操作
	public static final String DEVTOOL_ACTION_6 = "getAppDebugInfo";// 获取App调试信息
	public static final String DEVTOOL_ACTION_7 = "getCurrentRoomDebugInfo";// 获取当前房间调试信息
	public static final String DEVTOOL_ACTION_8 = "toggleDraggableView";// 切换可拖动浮标
	public static final String DEVTOOL_ACTION_9 = "uploadClientLogFile";// 上传客户端日志文件
	public static final String DEVTOOL_ACTION_10 = "showClientToolPage";// 展示客户端调试工具页面
	/**
	 * These last two reply with the shared DefaultResponse instead of an action-specific type, and
	 * action 12 parses its input into the shared DefaultRequest.
	 */
	public static final String DEVTOOL_ACTION_11 = "registernotifyQuickAction";// 注册通知快捷操作回调
	public static final String DEVTOOL_ACTION_12 = "unregisternotifyQuickAction";// 注销通知快捷操作回调

	/**
	 * Builds a new HashSet on every call, so a caller can change the returned set without
	 * affecting the plugin. Any name added here also needs a branch in onEvent; otherwise the call
	 * falls through to super.onEvent.
	 */
	@NotNull
	@Override
	public Set<String> getActionSet() {
		// The names are distinct, so the twelve adds give a set of twelve entries; order carries
		// no meaning.
		HashSet<String> actionSet = new HashSet<>();
		actionSet.add(DEVTOOL_ACTION_1);
		actionSet.add(DEVTOOL_ACTION_2);
		actionSet.add(DEVTOOL_ACTION_3);
		actionSet.add(DEVTOOL_ACTION_4);
		actionSet.add(DEVTOOL_ACTION_5);
		actionSet.add(DEVTOOL_ACTION_6);
		actionSet.add(DEVTOOL_ACTION_7);
		actionSet.add(DEVTOOL_ACTION_8);
		actionSet.add(DEVTOOL_ACTION_9);
		actionSet.add(DEVTOOL_ACTION_10);
		actionSet.add(DEVTOOL_ACTION_11);
		actionSet.add(DEVTOOL_ACTION_12);
		return actionSet;
	}

	/**
	 * For a recognized action this returns the proxy method's boolean; for any other name it
	 * returns super.onEvent's result. The page's reply is not written here. It is written only
	 * inside the ResultCallback methods stored in the BridgeRequest, which capture the final
	 * bridgeCallback and webReq for that purpose.
	 */
	@Override
	public boolean onEvent(@NotNull String action, @NotNull String jsonData, final BridgeCallback bridgeCallback) {
		if (DEVTOOL_ACTION_1.equals(action)) {
			// Gson maps jsonData onto the request type, and keys missing from the JSON keep the
			// field defaults. For example, {"url":"a","left":10} gives left 10, and right, top,
			// bottom, width and height 0. Malformed jsonData makes fromJson throw out of onEvent
			// before any BridgeRequest exists; the try blocks below only cover converting the
			// result.
			final ChangeBoundingClientRectRep webReq = getGson().fromJson(jsonData, ChangeBoundingClientRectRep.class);
			// The BridgeRequest bundles the bridge context, the action name, the parsed request
			// and the callback that will build the page's reply.
			BridgeRequest<ChangeBoundingClientRectRep, ChangeBoundingClientRectRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<ChangeBoundingClientRectRsp>() {
				// The host's numeric code is not forwarded; every reported failure reaches the
				// page as code -1 with the host's message. For example, callbackErr(3, "no room")
				// sends {"code":-1,"msg":"no room"}, with no data key.
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(ChangeBoundingClientRectRsp result) {
					// A result whose res is 1 becomes {"code":0,"data":{"res":1}}. Gson's
					// toJson(Object) serializes by the runtime class, so a subclass instance
					// contributes its extra fields too.
					try {
						// The result goes through u and back through h, so it can be nested under
						// data in a new JsonObject.
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						// -60 marks a failed conversion, kept apart from the -1 used for
						// host-reported errors. The exception is only logged; the page receives
						// the fixed message.
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			// The proxy's boolean becomes onEvent's result for this action; the page hears nothing
			// until one of the two callback methods above runs.
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionChangeBoundingClientRect(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_2.equals(action)) {
			// This branch and those after it repeat the resize branch's shape with their own
			// request and response classes. No helper is shared, so changing the reply format
			// means editing all twelve copies.
			final ShowKtvRoomInfoReq webReq = getGson().fromJson(jsonData, ShowKtvRoomInfoReq.class);
			BridgeRequest<ShowKtvRoomInfoReq, ShowKtvRoomInfoRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<ShowKtvRoomInfoRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					// The error reply here, as in the others, has only code and msg, so a page
					// checking for data must test code first.
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(ShowKtvRoomInfoRsp result) {
					try {
						// The same round trip as the resize branch turns the room-info result into
						// a JsonObject that can sit under data.
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			// The reply for room info is sent only when the proxy invokes the ResultCallback
			// carried in bridgeRequest.
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionShowKtvRoomInfo(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_3.equals(action)) {
			// Opening a suspended view uses its own request type, separate from the close request
			// parsed in the next branch.
			final OpenGlobalSuspendViewReq webReq = getGson().fromJson(jsonData, OpenGlobalSuspendViewReq.class);
			BridgeRequest<OpenGlobalSuspendViewReq, OpenGlobalSuspendViewRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<OpenGlobalSuspendViewRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(OpenGlobalSuspendViewRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						// Success and failure for opening both go to the same callback field, so
						// the page sees one reply per call from whichever path runs.
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionOpenGlobalSuspendView(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_4.equals(action)) {
			// Only url is declared on the close request. If the key is absent, url stays null, and
			// the plugin passes the request on without checking any field.
			final CloseGlobalSuspendViewReq webReq = getGson().fromJson(jsonData, CloseGlobalSuspendViewReq.class);
			BridgeRequest<CloseGlobalSuspendViewReq, CloseGlobalSuspendViewRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<CloseGlobalSuspendViewRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					// A null msg from the host is stored by addProperty as JSON null rather than a
					// string.
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(CloseGlobalSuspendViewRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			// Closing is handled entirely by the proxy method; this plugin keeps no record of open
			// or closed views.
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionCloseGlobalSuspendView(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_5.equals(action)) {
			// The quick-action request is forwarded as parsed; whatever fields it declares reach
			// the proxy unchanged.
			final ExecuteQuickActionReq webReq = getGson().fromJson(jsonData, ExecuteQuickActionReq.class);
			BridgeRequest<ExecuteQuickActionReq, ExecuteQuickActionRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<ExecuteQuickActionRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(ExecuteQuickActionRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						// Like every branch, a conversion failure here still sends a reply, so the
						// page's callback is not left waiting for that case.
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionExecuteQuickAction(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_6.equals(action)) {
			// The app-debug-info request may carry no fields of its own beyond its callback, but
			// it still goes through Gson so that field is set.
			final GetAppDebugInfoReq webReq = getGson().fromJson(jsonData, GetAppDebugInfoReq.class);
			BridgeRequest<GetAppDebugInfoReq, GetAppDebugInfoRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<GetAppDebugInfoRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(GetAppDebugInfoRsp result) {
					try {
						String data = getGson().toJson(result);
						// For debug info the whole response object, however many fields it has, is
						// nested under data by this round trip.
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionGetAppDebugInfo(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_7.equals(action)) {
			// The current-room debug request follows the same parse, wrap and dispatch steps; only
			// the types and proxy method change.
			final GetCurrentRoomDebugInfoReq webReq = getGson().fromJson(jsonData, GetCurrentRoomDebugInfoReq.class);
			BridgeRequest<GetCurrentRoomDebugInfoReq, GetCurrentRoomDebugInfoRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<GetCurrentRoomDebugInfoRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(GetCurrentRoomDebugInfoRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			// This return value, not the later reply, tells the bridge whether the action was
			// taken up.
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionGetCurrentRoomDebugInfo(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_8.equals(action)) {
			// Toggling the draggable view is a single request; any on or off state lives in the
			// proxy, not in this plugin.
			final ToggleDraggableViewReq webReq = getGson().fromJson(jsonData, ToggleDraggableViewReq.class);
			BridgeRequest<ToggleDraggableViewReq, ToggleDraggableViewRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<ToggleDraggableViewRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(ToggleDraggableViewRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionToggleDraggableView(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_9.equals(action)) {
			// Uploading the client log can take time in the proxy, but the reply is written only
			// from the ResultCallback, whenever it runs.
			final UploadClientLogFileReq webReq = getGson().fromJson(jsonData, UploadClientLogFileReq.class);
			BridgeRequest<UploadClientLogFileReq, UploadClientLogFileRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<UploadClientLogFileRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(UploadClientLogFileRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionUploadClientLogFile(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_10.equals(action)) {
			// Showing the client tool page passes through unchanged to the proxy, like the other
			// view actions.
			final ShowClientToolPageReq webReq = getGson().fromJson(jsonData, ShowClientToolPageReq.class);
			BridgeRequest<ShowClientToolPageReq, ShowClientToolPageRsp> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<ShowClientToolPageRsp>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(ShowClientToolPageRsp result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionShowClientToolPage(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_11.equals(action)) {
			// Registration parses its own request type but replies with the shared
			// DefaultResponse, so data holds whatever fields DefaultResponse serializes.
			final NotifyQuickActionReq webReq = getGson().fromJson(jsonData, NotifyQuickActionReq.class);
			BridgeRequest<NotifyQuickActionReq, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<DefaultResponse>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(DefaultResponse result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			// Registration and unregistration are two separate proxy calls; this plugin stores no
			// listener state between them.
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionRegisternotifyQuickAction(bridgeRequest);
		}
		else if (DEVTOOL_ACTION_12.equals(action)) {
			// Unregistration parses jsonData into the shared DefaultRequest, whose callback field
			// addresses the reply exactly as in the other branches.
			final DefaultRequest webReq = getGson().fromJson(jsonData, DefaultRequest.class);
			BridgeRequest<DefaultRequest, DefaultResponse> bridgeRequest = new BridgeRequest<>(getBridgeContext(), action, webReq, new ResultCallback<DefaultResponse>() {
				@Override
				public void callbackErr(int code, String msg) {
					JsonObject configMap = new JsonObject();
					configMap.addProperty("code", -1L);
					configMap.addProperty("msg", msg);
					bridgeCallback.callback(webReq.callback, configMap.toString());
				}

				@Override
				public void callback(DefaultResponse result) {
					try {
						String data = getGson().toJson(result);
						JsonObject dataMap = getGson().fromJson(data, JsonObject.class);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", 0L);
						configMap.add("data", dataMap);
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}
					catch (Exception e) {
						BridgeLogger.error(TAG, "onEvent: err", e);
						JsonObject configMap = new JsonObject();
						configMap.addProperty("code", -60L);
						configMap.addProperty("msg", "webbridge json transform err");
						bridgeCallback.callback(webReq.callback, configMap.toString());
					}

				}
			});
			return getProxy().getTmeProxyManager().getSProxyDevTool().doActionUnregisternotifyQuickAction(bridgeRequest);
		}

		// Names outside the twelve fall through to BridgePlugin's own handling, and its result is
		// returned unchanged.
		return super.onEvent(action, jsonData, bridgeCallback);
	}
}
