/*
 * Holds two int color constants as fixed literals whose values differ by one.
 */
package movie.res;

/**
 * 此处定义用到的颜色
 */
public final class MovieColors {
    public static final int movie_detail_opt_text_color = 2131100598;

    /**
     * 折叠文案
     */
    public static final int movie_text_collapsible = 2131100599;
}
