package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * Style ids of the design inspector (bee), as the app's R holds them.
 */
public final class Themes {
    public static final int BeeTheme = R.style.BeeTheme;

    private Themes() {
    }
}
