package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dimension ids of the design inspector (bee), as the app's R holds them.
 */
public final class DimenIds {
    public static final int bee_line_size_console = R.dimen.bee_line_size_console;

    private DimenIds() {
    }
}
