package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dimension ids of the design inspector (bee), as the app's R holds them.
 */
public final class DimenIds {
    public static final int bee_line_size_console = R.dimen.bee_line_size_console;
    public static final int bee_card_stroke = R.dimen.bee_card_stroke;
    public static final int bee_elevation = R.dimen.bee_elevation;
    public static final int bee_logo_size = R.dimen.bee_logo_size;

    private DimenIds() {
    }
}
