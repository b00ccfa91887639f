/*
 * Aliases for dimension resource IDs from R.dimen. A name such as dp_16 only names the resource
 * and the constant is an ID, not a size, so the real size must be read through Resources, for
 * example with getDimensionPixelSize.
 */
package app.ui2;

public final class DimenResIds {

    public static final int common_title_bar_height = R.dimen.common_title_bar_height;
    public static final int dp_1 = R.dimen.dp_1;
    public static final int dp_10 = R.dimen.dp_10;
    public static final int dp_12 = R.dimen.dp_12;
    public static final int dp_125 = R.dimen.dp_125;
    public static final int dp_13 = R.dimen.dp_13;
    public static final int dp_14 = R.dimen.dp_14;
    public static final int dp_15 = R.dimen.dp_15;
    public static final int dp_16 = R.dimen.dp_16;
    public static final int dp_2 = R.dimen.dp_2;
    public static final int dp_20 = R.dimen.dp_20;
    public static final int dp_3 = R.dimen.dp_3;
    public static final int dp_36 = R.dimen.dp_36;
    public static final int dp_4 = R.dimen.dp_4;
    public static final int dp_50 = R.dimen.dp_50;
    public static final int dp_6 = R.dimen.dp_6;
    public static final int dp_67 = R.dimen.dp_67;
    public static final int dp_8 = R.dimen.dp_8;
}
