package core;

import cn.zenrevik.tingshu.lite.R;

/**
 * String resource ids of the shared modules.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int loading_text = R.string.loading_text;
}
