/*
 * Delivers a Weex callback result to a page in a WebView. The result object is turned into JSON,
 * and a javascript: URL is loaded that calls the stored function name with that JSON. Both invoke
 * methods behave the same, and the load is handed to ObserverManager as a task instead of running
 * inline.
 */
package cn.zenrevik.ui.weex;

import android.text.TextUtils;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXJsonUtils;
import com.tencent.smtt.sdk.WebView;

import app.core.message.observer.ObserverManager;

public class H5CallBack implements JSCallback {

	private WebView mWebView;
	private String mCallBack;

	public H5CallBack(WebView view, String callback) {
		mWebView = view;
		mCallBack = callback;
	}

	@Override
	public void invoke(Object obj) {
		String result = WXJsonUtils.fromObjectToJSONString(obj, true);
		nativeCallJavascript(mCallBack, result);
	}

	@Override
	public void invokeAndKeepAlive(Object obj) {
		String result = WXJsonUtils.fromObjectToJSONString(obj, true);
		nativeCallJavascript(mCallBack, result);
	}

	/**
	 * For callbackId cb and data {"k":"it's"} the URL is javascript:cb('{"k":"it&#39;s"}'); null
	 * data gives cb() and empty data gives cb(''). Nothing runs without a view or an id.
	 */
	public void nativeCallJavascript(String callbackId, String data) {
		if (mWebView == null) {
			return;
		}
		if (TextUtils.isEmpty(callbackId)) {
			return;
		}
		final StringBuilder param = new StringBuilder();
		try {
			param.append("javascript:").append(callbackId);
			if (data == null) {
				param.append("()");
			} else if ("".equals(data)) {
				param.append("('')");
			} else {
				// The payload sits inside single quotes, so each \ is doubled and each ' becomes
				// &#39; first. The page receives the entity, not a quote.
				data = data.replace("\\", "\\\\");
				data = data.replaceAll("'", "&#39;");
				param.append("('").append(data).append("')");
			}

			ObserverManager.getInstance().post(new ObserverManager.Task() {
				@Override
				public void call() {
					try {
						mWebView.loadUrl(param.toString());
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
