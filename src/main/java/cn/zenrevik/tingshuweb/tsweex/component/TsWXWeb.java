package cn.zenrevik.tingshuweb.tsweex.component;

import android.content.Context;

import cn.zenrevik.tingshuweb.web.KwWebView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The Ts weex pages' web component: an X5 web view in the page, with the page's callback for the
 * size of its HTML ({@code TsWxOwnModule.getHtmlHeightWidth}).
 */
public class TsWXWeb extends WXComponent<KwWebView> {
    private JSCallback callback;

    public TsWXWeb(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected KwWebView initComponentHostView(Context context) {
        return new KwWebView(context);
    }

    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }
}
