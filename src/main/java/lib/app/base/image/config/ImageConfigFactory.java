/*
 * Maps an image kind to a newly built ImageConfig. Kinds 1 and 2 get a circle with the people
 * placeholder, kind 11 gets 8 dp rounded corners with the album placeholder, and any other kind
 * gets the square placeholder.
 */
package lib.app.base.image.config;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;

/** The image configs the pages share, by kind: 1 and 2 a round portrait, 11 an album cover. */
public final class ImageConfigFactory {

    private ImageConfigFactory() {
    }

    /**
     * Each call builds a new config. In every branch the placeholder also serves as the failure
     * image, so a failed load looks the same as one still loading.
     */
    public static ImageConfig getConfig(int kind) {
        switch (kind) {
            case 1:
            case 2:
                return new ImageConfig.ImageConfigBuilder().circle()
                        .placeholder(R.drawable.default_people)
                        .failureImage(R.drawable.default_people)
                        .build();
            case 11:
                return new ImageConfig.ImageConfigBuilder().roundRadius(DensityUtil.dp(8))
                        .placeholder(R.drawable.icon_default_album)
                        .failureImage(R.drawable.icon_default_album)
                        .build();
            default:
                // Any other kind, including 0 and negative values, gets no shape, only the square
                // placeholder.
                return new ImageConfig.ImageConfigBuilder()
                        .placeholder(R.drawable.default_square)
                        .failureImage(R.drawable.default_square)
                        .build();
        }
    }
}
