/*
 * Attribute arrays for three styleables, each paired with index constants that name a position in
 * its array; the 0x7f04 entries equal the AttrRes2 values.
 */
package app.resource;

public final class StyleableRes2 {
    /**
     * These index CommonTitleBar; for example, CommonTitleBar_leftText = 3 selects 0x7f040374,
     * which is AttrRes2.leftText.
     */
    public static final int CommonTitleBar_isLeftTextVisible = 0;
    public static final int CommonTitleBar_isRightMenuBtnVisible = 1;
    public static final int CommonTitleBar_isRightTextVisible = 2;
    public static final int CommonTitleBar_leftText = 3;
    public static final int CommonTitleBar_rightText = 4;
    public static final int CommonTitleBar_showBottomLine = 5;
    public static final int CommonTitleBar_titleBarText = 6;
    public static final int CommonTitleBar_tvStyle = 7;

    /**
     * Index 0 selects 0x010100af, the only InputCodeLayout entry not taken from AttrRes2; indices
     * 1 to 9 follow the icl_* values in order.
     */
    public static final int InputCodeLayout_android_gravity = 0;
    public static final int InputCodeLayout_icl_divideWidth = 1;
    public static final int InputCodeLayout_icl_focusBackground = 2;
    public static final int InputCodeLayout_icl_height = 3;
    public static final int InputCodeLayout_icl_number = 4;
    public static final int InputCodeLayout_icl_showMode = 5;
    public static final int InputCodeLayout_icl_textColor = 6;
    public static final int InputCodeLayout_icl_textSize = 7;
    public static final int InputCodeLayout_icl_unFocusBackground = 8;
    public static final int InputCodeLayout_icl_width = 9;

    public static final int NameView_nameTextColor = 0;
    public static final int NameView_nameTextSize = 1;
    public static final int NameView_nameTextStyle = 2;

    /**
     * Entry order must match the index constants above, because moving an entry without
     * renumbering them makes an index read a different attribute.
     */
    public static final int[] CommonTitleBar = new int[]{
            0x7f040257, 0x7f04025c, 0x7f04025d, 0x7f040374, 0x7f0404a9, 0x7f0404dc, 0x7f0405d2, 0x7f040600
    };

    /* 输入验证码框的样式 */
    public static final int[] InputCodeLayout = new int[]{
            0x010100af, 0x7f04022d, 0x7f04022e, 0x7f04022f, 0x7f040230,
            0x7f040231, 0x7f040232, 0x7f040233, 0x7f040234, 0x7f040235
    };

    public static final int[] NameView = new int[]{
            0x7f040428, 0x7f040429, 0x7f04042a
    };
}
