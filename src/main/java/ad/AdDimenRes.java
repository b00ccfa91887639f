/*
 * Re-exports the two ad margin dimension ids from R.dimen under identical names.
 */
package ad;

public final class AdDimenRes {
    public static final int container_detail_ad_margin_bottom = R.dimen.container_detail_ad_margin_bottom;
    public static final int recommend_detail_ad_margin_bottom = R.dimen.recommend_detail_ad_margin_bottom;
}
