package cn.zenrevik.tingshu.ui.utils;

import android.widget.ImageView;

import cn.zenrevik.base.uilib.DensityUtil;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;

/** Loads a network picture into an image view with rounded corners (radius in dp; 0: square). */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, 0);
    }

    public static void loadImage(String url, ImageView view, int cornerDp) {
        ImageConfig config = new ImageConfig.ImageConfigBuilder()
                .roundRadius(cornerDp > 0 ? DensityUtil.dp(cornerDp) : 0)
                .build();
        ImageLoader.getInstance().load(view, url, config);
    }
}
