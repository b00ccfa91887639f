// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: a component makes its host view on demand; the events it
// fires reach no script.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    /** The host view, made in the instance's context the first time it is asked for. */
    public T getHostView() {
        if (hostView == null && instance != null && instance.getContext() != null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    /** The container component that holds this one (null for the page's root). */
    public WXVContainer getParent() {
        return parent;
    }

    /** Makes the component's host view (the engine calls this when it lays the component out). */
    public void createViewImpl() {
        getHostView();
    }

    /** The component leaves the page. */
    public void destroy() {
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
    }

    public void setBorderRadius(String key, float radius) {
    }
}
