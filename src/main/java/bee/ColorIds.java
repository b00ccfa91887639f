package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * Colour ids of the design inspector (bee), as the app's R holds them.
 */
public final class ColorIds {
    public static final int bee_color_card_stroke = R.color.bee_color_card_stroke;

    private ColorIds() {
    }
}
