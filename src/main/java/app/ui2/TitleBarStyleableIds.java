/*
 * Styleable arrays for CommonTitleBar, EmoView and NameView, with index constants giving each
 * attribute's position in its array for TypedArray lookups. Entries are in name order, and each
 * constant must match its entry's position.
 */
package app.ui2;

public final class TitleBarStyleableIds {

    public static final int[] CommonTitleBar = new int[]{
            R.attr.isLeftTextVisible, R.attr.isRightMenuBtnVisible, R.attr.isRightTextVisible, R.attr.leftText, R.attr.rightText,
            R.attr.showBottomLine, R.attr.titleBarText, R.attr.tvStyle
    };
    /**
     * Example: CommonTitleBar_titleBarText is 6 because R.attr.titleBarText is the seventh entry.
     */
    public static final int CommonTitleBar_isLeftTextVisible = 0;
    public static final int CommonTitleBar_isRightMenuBtnVisible = 1;
    public static final int CommonTitleBar_isRightTextVisible = 2;
    public static final int CommonTitleBar_leftText = 3;
    public static final int CommonTitleBar_rightText = 4;
    public static final int CommonTitleBar_showBottomLine = 5;
    public static final int CommonTitleBar_titleBarText = 6;
    public static final int CommonTitleBar_tvStyle = 7;
    public static final int[] EmoView = new int[]{
            R.attr.open_emotion_setting_entrance
    };
    public static final int EmoView_open_emotion_setting_entrance = 0;
    public static final int[] NameView = new int[]{
            R.attr.nameTextColor, R.attr.nameTextSize, R.attr.nameTextStyle
    };
    public static final int NameView_nameTextColor = 0;
    public static final int NameView_nameTextSize = 1;
    public static final int NameView_nameTextStyle = 2;
}
