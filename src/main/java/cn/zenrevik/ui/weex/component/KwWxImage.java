/*
 * Weex image component that keeps border radii for each corner in a lazily created BorderHelper
 * and hosts a KwWxImageView that stretches the image to its bounds and crops to its padding.
 * Radius values set from Weex styles are stored only in the helper, and getRadius reads them back
 * from the same helper. The host view is given a reference back to this component when it is
 * created.
 */
package cn.zenrevik.ui.weex.component;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.zenrevik.ui.weex.utils.BorderHelper;
import cn.zenrevik.ui.weex.view.KwWxImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.common.Constants;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * weex image组件
 */
@Component(lazyload = false)
public class KwWxImage extends WXImage {
    /**
     * Created on first use by getBorderHelper, and read only through that accessor, so callers
     * never see it null.
     */
    private BorderHelper borderHelper;

    private BorderHelper getBorderHelper() {
        if (borderHelper == null) {
            borderHelper = new BorderHelper();
        }
        return borderHelper;
    }

    /**
     * The index uses the same corner numbering as setBorderRadius, and the value is whatever the
     * helper last stored for that index.
     */
    public float getRadius(int index) {
        return getBorderHelper().getRadius(index);
    }

    @Override
    public void setBorderRadius(String key, float radius) {
        // Written as a negated comparison so that NaN is rejected along with negative values; for
        // example, -1 or NaN leaves every stored radius unchanged.
        if (!(radius >= 0)) return;
        // corner indexes: 0 top left, 1 top right, 2 bottom right, 3 bottom left, 5 all
        switch (key) {
            case Constants.Name.BORDER_RADIUS:
                getBorderHelper().setBorderRadius(5, radius);
                break;
            case Constants.Name.BORDER_TOP_LEFT_RADIUS:
                getBorderHelper().setBorderRadius(0, radius);
                break;
            case Constants.Name.BORDER_TOP_RIGHT_RADIUS:
                getBorderHelper().setBorderRadius(1, radius);
                break;
            case Constants.Name.BORDER_BOTTOM_RIGHT_RADIUS:
                getBorderHelper().setBorderRadius(2, radius);
                break;
            case Constants.Name.BORDER_BOTTOM_LEFT_RADIUS:
                getBorderHelper().setBorderRadius(3, radius);
                break;
        }
    }

    public KwWxImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public KwWxImage(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(@NonNull Context context) {
        ImageView imageView = new KwWxImageView(context);
        ((KwWxImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
        // setCropToPadding exists only from API 16, so older platforms skip it.
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.setCropToPadding(true);
        }
        ((KwWxImageView) imageView).holdComponent(this);
        return imageView;
    }
}
