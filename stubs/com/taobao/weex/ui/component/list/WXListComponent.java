// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: a list (none is made here; refresh headers test for it).
package com.taobao.weex.ui.component.list;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public abstract class WXListComponent extends WXVContainer<ViewGroup> {
    public WXListComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
