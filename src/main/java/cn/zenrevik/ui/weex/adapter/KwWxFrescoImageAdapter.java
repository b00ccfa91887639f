/*
 * Loads images for Weex image components into their views. Each request is posted to the UI thread
 * and goes ahead only for a KwWxImageView with positive layout width and height. Network URLs go
 * through ImageLoader with the shared config carrying the component's corner radii, while file and
 * resource paths are loaded without that config.
 */
package cn.zenrevik.ui.weex.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.ui.weex.component.KwWxImage;
import cn.zenrevik.ui.weex.view.KwWxImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import shared.core.base.image.uri.LocalImageUris;

public class KwWxFrescoImageAdapter implements IWXImgLoaderAdapter {

    /**
     * One config serves every network load; roundingParams written for one image stays in place
     * for later calls until it is written again.
     */
    private ImageConfig config;

    public KwWxFrescoImageAdapter() {
        config = new ImageConfig.ImageConfigBuilder().build();
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                } else {
                    String imageUrl = url;
                    if (imageUrl.startsWith("//")) {
                        imageUrl = "http:" + url;
                    }
                    // A zero or unset width or height returns before any load, leaving whatever
                    // the view already shows.
                    if (view.getLayoutParams().width <= 0
                            || view.getLayoutParams().height <= 0) {
                        return;
                    }
                    // 校验过滤掉非自定义Image
                    if (!(view instanceof KwWxImageView)) {
                        return;
                    }
                    KwWxImageView image = (KwWxImageView) view;
                    KwWxImage weexImage = image.getComponent();
                    if (weexImage != null) {
                        // Component radii 0 to 3 are passed in that order as the top-left,
                        // top-right, bottom-right and bottom-left corners.
                        config.roundingParams = RoundingParams.fromCornersRadii(weexImage.getRadius(0),
                                weexImage.getRadius(1), weexImage.getRadius(2),
                                weexImage.getRadius(3));
                    }
                    if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                        ImageLoader.getInstance().load(image,imageUrl,config);
                    } else if (PathUtils2.isFilePath(imageUrl)) {
                        ImageLoader.getInstance().load(image, LocalImageUris.fileUri(imageUrl), null, null);
                    }else if(imageUrl.length()>1 && PathUtils2.isResourcePath(imageUrl.substring(1,imageUrl.length()))){
                        ImageLoader.getInstance().load(image, LocalImageUris.resourceUri(imageUrl.substring(1,imageUrl.length())), null, null);
                    }
                }
            }
        }, 0);
    }
}
