package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * Integer resource ids of the screen metrics, as the app's R holds them.
 */
public final class ParsedOperation {
    /** The screen density (dpi) the app's resources are designed for. */
    public static final int resource_dpi = R.integer.resource_dpi;

    private ParsedOperation() {
    }
}
