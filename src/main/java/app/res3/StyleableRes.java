/*
 * Re-exports KButton's styleable array and attribute indexes from R under shorter names. Each
 * index drops the kb prefix, so KButton_icon is R's KButton_kbIcon. An index is valid only on a
 * TypedArray obtained with the KButton array.
 */
package app.res3;

import cn.zenrevik.tingshu.lite.R;

/**
 * KButton's styleable array and attribute indexes, as the app's R holds them.
 */
public final class StyleableRes {
    public static final int[] KButton = R.styleable.KButton;
    public static final int KButton_icon = R.styleable.KButton_kbIcon;
    public static final int KButton_text = R.styleable.KButton_kbText;
    public static final int KButton_size = R.styleable.KButton_kbSize;
    public static final int KButton_style = R.styleable.KButton_kbStyle;
    public static final int KButton_width = R.styleable.KButton_kbWidth;
    public static final int KButton_height = R.styleable.KButton_kbHeight;

    private StyleableRes() {
    }
}
