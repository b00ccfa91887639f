/*
 * Names fixed int constants between 2131165280 and 2131166264, which the compiler inlines into
 * every reader.
 */
package app.res3;

public final class DimenRes {
    public static final int billboard_live_icon_padding_round = 2131165280;
    public static final int common_title_bar_height = 2131165285;
    public static final int kg_font_t5_deprecated = 2131165402;
    /**
     * The t-series steps unevenly: t12 is 2131166199 and t13 is 2131166201, while t14_dp is t14
     * plus one.
     */
    public static final int t12 = 2131166199;
    public static final int t13 = 2131166201;
    public static final int t14 = 2131166203;
    public static final int t14_dp = 2131166204;
    public static final int t15 = 2131166205;
    public static final int t16 = 2131166207;
    public static final int t16_dp = 2131166208;
    public static final int t18 = 2131166211;
    public static final int t18_dp = 2131166212;
    public static final int wealth_fragment_high_light = 2131166264;
}
