package theme;

import cn.zenrevik.tingshu.lite.R;

/**
 * Theme styles that pages set at run time, as the app's R holds them.
 */
public final class ThemeStyles {
    /** A see-through window, for pages that only pass an intent on and close. */
    public static final int translucent = R.style.Theme_Business_Translucent;

    private ThemeStyles() {
    }
}
