/*
 * Number and distance string resource IDs. kilometer and meter are literal ints while the rest
 * read from R.string, so only those two do not follow regenerated resources.
 */
package app.res2;

public final class NumberResIds {

    public static final int kilometer = 2131820821;
    public static final int meter = 2131820903;
    public static final int num_b = R.string.num_b;
    public static final int num_k = R.string.num_k;
    public static final int num_kw = R.string.num_kw;
    public static final int num_m = R.string.num_m;
    public static final int num_wan = R.string.num_wan;
    public static final int num_wan_en = R.string.num_wan_en;
    public static final int num_yi = R.string.num_yi;
}
