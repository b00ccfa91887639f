/*
 * Copies styleable arrays and attribute indexes from R under the same names. Each int[] is passed
 * to obtainStyledAttributes, and each int constant is a position in the TypedArray that call
 * returns. An index therefore works only with its own array. For example, KKViewGroup_kkThemeMode
 * reads from a TypedArray built with KKViewGroup, not with KKRecyclerView, although all three
 * arrays here name the same attribute. Recycle the TypedArray after reading.
 */
package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * The styleable arrays and attribute indexes of the kk design widgets, as the app's R holds them.
 */
public final class StyleableRes {
    /**
     * Three container styleables, each carrying only the kkThemeMode attribute.
     */
    public static final int[] KKViewGroup = R.styleable.KKViewGroup;
    public static final int KKViewGroup_kkThemeMode = R.styleable.KKViewGroup_kkThemeMode;
    public static final int[] KKNestedScrollView = R.styleable.KKNestedScrollView;
    public static final int KKNestedScrollView_kkThemeMode = R.styleable.KKNestedScrollView_kkThemeMode;
    public static final int[] KKRecyclerView = R.styleable.KKRecyclerView;
    public static final int KKRecyclerView_kkThemeMode = R.styleable.KKRecyclerView_kkThemeMode;

    /**
     * Text view attributes: theme, colour, style and size, then a design text size with its unit,
     * and a scale mode.
     */
    public static final int[] KKTextView = R.styleable.KKTextView;
    public static final int KKTextView_kkTextViewTheme = R.styleable.KKTextView_kkTextViewTheme;
    public static final int KKTextView_kkTextViewTextColor = R.styleable.KKTextView_kkTextViewTextColor;
    public static final int KKTextView_kkTextViewTextStyle = R.styleable.KKTextView_kkTextViewTextStyle;
    public static final int KKTextView_kkTextViewTextSize = R.styleable.KKTextView_kkTextViewTextSize;
    public static final int KKTextView_kkDesignTextSizeUnit = R.styleable.KKTextView_kkDesignTextSizeUnit;
    public static final int KKTextView_kkDesignTextSize = R.styleable.KKTextView_kkDesignTextSize;
    public static final int KKTextView_kkTextScaleMode = R.styleable.KKTextView_kkTextScaleMode;

    /**
     * Collapsible text: a line count, plus the button's text and icon.
     */
    public static final int[] KKCollapsibleTextView = R.styleable.KKCollapsibleTextView;
    public static final int KKCollapsibleTextView_kkCollapsibleTextLines = R.styleable.KKCollapsibleTextView_kkCollapsibleTextLines;
    public static final int KKCollapsibleTextView_kkCollapsibleButtonText = R.styleable.KKCollapsibleTextView_kkCollapsibleButtonText;
    public static final int KKCollapsibleTextView_kkCollapsibleButtonIcon = R.styleable.KKCollapsibleTextView_kkCollapsibleButtonIcon;

    /**
     * Image attributes: theme, auto-reload of the source, source and format options, fill mode,
     * blur mask drawable, and square and scale modes.
     */
    public static final int[] KKImageView = R.styleable.KKImageView;
    public static final int KKImageView_kkImageTheme = R.styleable.KKImageView_kkImageTheme;
    public static final int KKImageView_kkImageAutoReloadSource = R.styleable.KKImageView_kkImageAutoReloadSource;
    public static final int KKImageView_kkImageForceUseGlideSource = R.styleable.KKImageView_kkImageForceUseGlideSource;
    public static final int KKImageView_kkImageDisableFormatOptimization = R.styleable.KKImageView_kkImageDisableFormatOptimization;
    public static final int KKImageView_kkImageFillMode = R.styleable.KKImageView_kkImageFillMode;
    public static final int KKImageView_kkImageBlurMaskDrawable = R.styleable.KKImageView_kkImageBlurMaskDrawable;
    public static final int KKImageView_kkImageSquareMode = R.styleable.KKImageView_kkImageSquareMode;
    public static final int KKImageView_kkImageScaleMode = R.styleable.KKImageView_kkImageScaleMode;
    /**
     * A separate styleable for the platform's android:layout_width and android:layout_height
     * attributes. Its two indexes work only with this array, not with KKImageView.
     */
    public static final int[] KKImageViewLayoutAttr = R.styleable.KKImageViewLayoutAttr;
    public static final int KKImageViewLayoutAttr_android_layout_width = R.styleable.KKImageViewLayoutAttr_android_layout_width;
    public static final int KKImageViewLayoutAttr_android_layout_height = R.styleable.KKImageViewLayoutAttr_android_layout_height;

    /**
     * Badge attributes: the platform's android:gravity and a number.
     */
    public static final int[] KKBadgeView = R.styleable.KKBadgeView;
    public static final int KKBadgeView_android_gravity = R.styleable.KKBadgeView_android_gravity;
    public static final int KKBadgeView_kkBadgeViewNumber = R.styleable.KKBadgeView_kkBadgeViewNumber;

    /**
     * User info card attributes: cell mode, button text and description text.
     */
    public static final int[] KKUserInfoCardView = R.styleable.KKUserInfoCardView;
    public static final int KKUserInfoCardView_kkCellMode = R.styleable.KKUserInfoCardView_kkCellMode;
    public static final int KKUserInfoCardView_kkCellButtonText = R.styleable.KKUserInfoCardView_kkCellButtonText;
    public static final int KKUserInfoCardView_kkCellDescriptionText = R.styleable.KKUserInfoCardView_kkCellDescriptionText;

    /**
     * The chips bar has one collapsible flag; the group bar below it has item and line spacing.
     */
    public static final int[] KKChipsBar = R.styleable.KKChipsBar;
    public static final int KKChipsBar_kkChipsBarCollapsible = R.styleable.KKChipsBar_kkChipsBarCollapsible;
    public static final int[] KKGroupBar = R.styleable.KKGroupBar;
    public static final int KKGroupBar_kkGroupBarItemSpace = R.styleable.KKGroupBar_kkGroupBarItemSpace;
    public static final int KKGroupBar_kkGroupBarLineSpace = R.styleable.KKGroupBar_kkGroupBarLineSpace;

    private StyleableRes() {
    }
}
