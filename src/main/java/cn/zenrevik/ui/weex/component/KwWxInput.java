/*
 * Weex input component that adds a setText method callable from JS, which writes the text straight
 * into the native host view.
 */
package cn.zenrevik.ui.weex.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;

public class KwWxInput extends WXInput {

    public KwWxInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public KwWxInput(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @JSMethod
    public void setText(String text) {
        // The host view is null until the component builds it, so a call that arrives earlier is
        // dropped rather than queued.
        if(null == getHostView()){
            return;
        }
        getHostView().setText(text);
    }

}
