// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: a list's pull-to-refresh header; no gesture reaches it, so it is
// never pulled and its display changes nothing.
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;

public class WXRefresh extends WXVContainer<WXFrameLayout> {
    public WXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXRefresh(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXRefreshLayout(context);
    }

    /** The header is pulled dy further, refreshHeight being its height and maxPullingDistance the farthest pull. */
    public void onPullingDown(float dy, int refreshHeight, float maxPullingDistance) {
    }

    /** The page's "display" of the header ("show" while refreshing, "hide" when done). */
    public void setDisplay(String display) {
    }
}
