package lib.app.base.image;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.image.config.ImageConfig;

/**
 * Shows network images in the pages' image views through Fresco: a drawee view gets the config's
 * placeholder, failure image and rounding, then loads the address.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url, ImageConfig config) {
        if (!(view instanceof SimpleDraweeView)) {
            return;
        }
        SimpleDraweeView drawee = (SimpleDraweeView) view;
        if (config != null && drawee.hasHierarchy()) {
            GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
            if (config.getPlaceholderRes() != 0) {
                hierarchy.setPlaceholderImage(config.getPlaceholderRes());
            }
            if (config.getFailureRes() != 0) {
                hierarchy.setFailureImage(config.getFailureRes());
            }
            hierarchy.setRoundingParams(config.getRoundRadius() > 0
                    ? RoundingParams.fromCornersRadius(config.getRoundRadius()) : null);
        }
        drawee.setImageURI(url == null ? null : Uri.parse(url));
    }
}
