package theme;

import cn.zenrevik.tingshu.lite.R;

/**
 * Themes that activities apply with setTheme: {@link #translucent} is the see-through window of
 * the link handler when it opens over another activity.
 */
public final class ThemeStyles {
    public static final int translucent = R.style.translucent;

    private ThemeStyles() {
    }
}
