// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the text input component over a platform EditText.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXInput extends WXComponent<EditText> {
    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXInput(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        return new EditText(context);
    }
}
