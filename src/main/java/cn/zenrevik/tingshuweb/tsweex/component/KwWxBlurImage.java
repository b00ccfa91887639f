/*
 * Weex image component that adds two props to KwWxImage. "blur" writes an integer blur level onto
 * the host view. "isGetRGB" installs a callback on the view that hands its params to
 * ObserverManager, which fires them to JS as the "themeImg" event. Both props act only when the
 * host view is a KwWxImageView.
 */
package cn.zenrevik.tingshuweb.tsweex.component;

import android.widget.ImageView;

import cn.zenrevik.ui.weex.component.KwWxImage;
import cn.zenrevik.ui.weex.view.KwWxImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import app.core.message.observer.ObserverManager;

import java.util.Map;

@Component(lazyload = false)
public class KwWxBlurImage extends KwWxImage {
    public KwWxBlurImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData kwWxImageData) {
        super(instance, parent, kwWxImageData);
    }

    public KwWxBlurImage(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "isGetRGB")
    public void isGetRGB(String isGetRGB) {
        ImageView view = getHostView();
        // Boolean.valueOf is true only for "true" in any case, so null or any other string leaves
        // an earlier callback in place.
        if (view instanceof KwWxImageView && Boolean.valueOf(isGetRGB)) {
            ((KwWxImageView) view).icb = new KwWxImageView.ICallBack() {
                @Override
                public void getSendParams(final Map<String, Object> params) {
                    // The params are re-posted as an ObserverManager task, so fireEvent runs from
                    // that task and not directly inside the view's callback.
                    ObserverManager.getInstance().post(new ObserverManager.Task() {
                        @Override
                        public void call() {
                            fireEvent("themeImg", params);
                        }
                    });
                }
            };
        }
    }

    @WXComponentProp(name = "blur")
    public void setBlur(String blur) {
        ImageView view = getHostView();
        // Integer.valueOf parses a plain integer string, so "5" sets blur to 5, while "5px" or
        // null throws NumberFormatException out of the setter.
        if (view instanceof KwWxImageView) {
            ((KwWxImageView) view).blur = Integer.valueOf(blur);
        }
    }

}
