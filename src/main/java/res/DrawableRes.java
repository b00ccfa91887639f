package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * Drawable ids of the login pieces, as the app's R holds them.
 */
public final class DrawableRes {
    public static final int half_login_bg = R.drawable.half_login_bg;

    private DrawableRes() {
    }
}
