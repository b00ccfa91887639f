/*
 * Styleable attribute arrays and their index constants, for reading a TypedArray obtained with one
 * of the arrays. Each index constant is a position in its array, so reordering an array means
 * renumbering its constants.
 */
package app.styles;

public final class ElbeTixStyleableIds {

    public static final int web_contain_dialog_styleable_android_windowNoTitle = 0;
    public static final int web_contain_dialog_styleable_windowNoTitle = 1;
    /**
     * Example: web_contain_RoundedLayout_radius is 2 because R.attr.radius is the third entry.
     */
    public static final int[] web_contain_RoundedLayout = new int[]{
            R.attr.leftBottomRadius, R.attr.leftTopRadius, R.attr.radius, R.attr.rightBottomRadius, R.attr.rightTopRadius
    };
    public static final int web_contain_RoundedLayout_leftBottomRadius = 0;
    public static final int web_contain_RoundedLayout_leftTopRadius = 1;
    public static final int web_contain_RoundedLayout_radius = 2;
    public static final int web_contain_RoundedLayout_rightBottomRadius = 3;
    public static final int web_contain_RoundedLayout_rightTopRadius = 4;
    /**
     * Index 0 is the platform windowNoTitle and index 1 the app attribute of the same name; the
     * dialog array below has the same layout.
     */
    public static final int[] web_contain_activity_styleable = new int[]{
            android.R.attr.windowNoTitle, R.attr.windowNoTitle
    };
    public static final int web_contain_activity_styleable_android_windowNoTitle = 0;
    public static final int web_contain_activity_styleable_windowNoTitle = 1;
    public static final int[] web_contain_dialog_styleable = new int[]{
            android.R.attr.windowNoTitle, R.attr.windowNoTitle
    };
}
