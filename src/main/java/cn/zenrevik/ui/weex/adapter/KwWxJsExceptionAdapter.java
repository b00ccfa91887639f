/*
 * Receives JavaScript exceptions reported by the Weex runtime and writes each non-null one as text
 * to the debug log under tag WEEX_JSException.
 */
package cn.zenrevik.ui.weex.adapter;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

import app.core.base.log.Logger;

public class KwWxJsExceptionAdapter implements IWXJSExceptionAdapter {
    public static final String TAG = "WEEX_JSException";

    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if (exception != null) {
            Logger.debug(TAG,exception.toString());
        }
    }
}
