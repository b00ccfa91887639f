/*
 * Attribute resource ids as int constants; the same values appear as entries of the StyleableRes2
 * arrays, which is how the indexed lookups there refer back to these names.
 */
package app.resource;

public final class AttrRes2 {
    /**
     * Except for the three name* entries, isLeftTextVisible through tvStyle equal the eight
     * entries of StyleableRes2.CommonTitleBar in the same order; for example, leftText,
     * 0x7f040374, is its fourth entry.
     */
    public static final int isLeftTextVisible = 0x7f040257;
    public static final int isRightMenuBtnVisible = 0x7f04025c;
    public static final int isRightTextVisible = 0x7f04025d;
    public static final int leftText = 0x7f040374;
    /**
     * These three equal StyleableRes2.NameView entries 0 to 2.
     */
    public static final int nameTextColor = 0x7f040428;
    public static final int nameTextSize = 0x7f040429;
    public static final int nameTextStyle = 0x7f04042a;
    public static final int rightText = 0x7f0404a9;
    public static final int showBottomLine = 0x7f0404dc;
    public static final int titleBarText = 0x7f0405d2;
    public static final int tvStyle = 0x7f040600;

    /**
     * 分割线视图的宽度
     */
    public static final int icl_divideWidth = 0x7f04022d;
    /**
     * 聚焦时候的背景
     */
    public static final int icl_focusBackground = 0x7f04022e;
    /**
     * 内容高
     */
    public static final int icl_height = 0x7f04022f;
    /**
     * 输入框的数量
     */
    public static final int icl_number = 0x7f040230;
    /**
     * 显示方式
     */
    public static final int icl_showMode = 0x7f040231;
    /**
     * 内容文本字体颜色
     */
    public static final int icl_textColor = 0x7f040232;
    /**
     * 内容主体的文本大小
     */
    public static final int icl_textSize = 0x7f040233;
    /**
     * 未聚焦时候的背景
     */
    public static final int icl_unFocusBackground = 0x7f040234;
    /**
     * 单个的宽
     */
    public static final int icl_width = 0x7f040235;
}
