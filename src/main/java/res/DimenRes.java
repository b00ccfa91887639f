package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dimension ids, as the app's R holds them.
 */
public final class DimenRes {
    // The smallest keyboard height (keyboard.KeyboardHeight).
    public static final int min_keyboard_height = R.dimen.min_keyboard_height;

    private DimenRes() {
    }
}
