/*
 * Aliases for the custom view attribute IDs from R.attr. The same IDs appear as entries in the
 * styleable arrays of TitleBarStyleableIds, which index them by position.
 */
package app.ui2;

public final class CustomViewAttrIds {

    public static final int isLeftTextVisible = R.attr.isLeftTextVisible;
    public static final int isRightMenuBtnVisible = R.attr.isRightMenuBtnVisible;
    public static final int isRightTextVisible = R.attr.isRightTextVisible;
    public static final int leftText = R.attr.leftText;
    public static final int nameTextColor = R.attr.nameTextColor;
    public static final int nameTextSize = R.attr.nameTextSize;
    public static final int nameTextStyle = R.attr.nameTextStyle;
    public static final int open_emotion_setting_entrance = R.attr.open_emotion_setting_entrance;
    public static final int rightText = R.attr.rightText;
    public static final int showBottomLine = R.attr.showBottomLine;
    public static final int titleBarText = R.attr.titleBarText;
    public static final int tvStyle = R.attr.tvStyle;
}
