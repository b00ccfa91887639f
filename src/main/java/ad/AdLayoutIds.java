/*
 * Groups named int constants in one final class. Each field is a compile-time constant, so the
 * compiler copies its number into every class that reads it. A changed value reaches those classes
 * only after they are rebuilt.
 */
package ad;

public final class AdLayoutIds {
	public static final int activity_view_ad_setting = 2131492898;
	public static final int movie_detail_ad_footer = 2131493102;
	public static final int movie_detail_ad_fragment = 2131493103;
	public static final int movie_detail_bottom_ad_banner = 2131493105;
	public static final int movie_detail_free_time_tip_footer = 2131493109;
	public static final int novel_ad_lock_layout = 2131493174;
	public static final int novel_ad_mid_insert_layout = 2131493175;
	public static final int novel_ad_reader_insert_fragment = 2131493176;
	public static final int novel_ad_reader_lock_fragment = 2131493177;
	public static final int novel_ad_reader_lock_reward_layout = 2131493178;
	public static final int splash_ad_layout_pure = 2131493233;
	/**
	 * ad_splash_fragment is declared out of numeric order. A field's position in this class has no
	 * effect on its value.
	 */
	public static final int ad_splash_fragment = 2131492901;
	public static final int movie_recommend_ad_item = 2131493119;
	public static final int movie_recommend_ad_shake_item = 2131493120;
}
