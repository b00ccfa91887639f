/*
 * Holds 43 int constants whose values run without gaps from 2131493257 to 2131493299, one distinct
 * value per name, rising in declaration order. Fields given a value where they are declared are
 * compile-time constants, which javac copies into the code that reads them. The rest are blank
 * finals set once in the static block below, so callers read them from this class at run time, and
 * the first such read triggers the class's initialization.
 */
package tme.ad.resources;

public final class AdLayoutIds {

	/**
	 * First value of the run: each later field, whether set here or in the static block, is one
	 * more than the field declared above it, so 2131493257 plus 42 gives the last value,
	 * 2131493299.
	 */
	public static final int tme_ad_account_balance_layout = 2131493257;
	public static final int tme_ad_act_web;
	public static final int tme_ad_activity_reward_opt;
	public static final int tme_ad_activity_vl_reward;
	public static final int tme_ad_auto_button_container = 2131493261;
	public static final int tme_ad_banner_wide;
	public static final int tme_ad_big_midcard;
	public static final int tme_ad_common_gold_tips;
	public static final int tme_ad_default_endcard;
	public static final int tme_ad_default_midcard;
	public static final int tme_ad_dialog_image_text_click_close;
	public static final int tme_ad_dialog_nativead_close;
	public static final int tme_ad_dialog_req_next_click_close;
	public static final int tme_ad_dialog_reward_close;
	public static final int tme_ad_dialog_reward_landscape;
	public static final int tme_ad_dialog_reward_switch_close;
	public static final int tme_ad_dialog_reward_switch_close_2;
	public static final int tme_ad_extra_reward = 2131493274;
	public static final int tme_ad_feed_ad_click_reward;
	public static final int tme_ad_feed_ad_click_reward_new;
	public static final int tme_ad_feed_bottom_card_layout = 2131493277;
	public static final int tme_ad_feed_bottom_card_new_layout = 2131493278;
	public static final int tme_ad_feed_video_item;
	public static final int tme_ad_feed_video_item_new;
	public static final int tme_ad_floating_window = 2131493281;
	public static final int tme_ad_full_screen_big_endcard = 2131493282;
	public static final int tme_ad_full_screen_endcard;
	/**
	 * Out of alphabetical order yet still in the numeric run: 2131493284 sits between
	 * tme_ad_full_screen_endcard at 2131493283 and tme_ad_image_reward at 2131493285.
	 */
	public static final int tme_ad_evvivo_ad_container;
	public static final int tme_ad_image_reward = 2131493285;
	public static final int tme_ad_landscape_endcard = 2131493286;
	public static final int tme_ad_landscape_mid_card = 2131493287;
	public static final int tme_ad_loading_next_ad = 2131493288;
	public static final int tme_ad_min_card_ad_big_reward = 2131493289;
	public static final int tme_ad_min_card_ad_reward = 2131493290;
	public static final int tme_ad_nested_scroll_layout = 2131493291;
	public static final int tme_ad_read_web_view_layout = 2131493292;
	public static final int tme_ad_reward_toast_layout;
	public static final int tme_ad_slider_card;
	public static final int tme_ad_switch_layout = 2131493295;
	public static final int tme_ad_top_tips_container = 2131493296;
	public static final int tme_ad_video_top;
	public static final int tme_ad_video_top_seek_bar = 2131493298;
	public static final int tme_ad_wallpaper_layout = 2131493299;

	static {
		// Assigns each blank final exactly once and in declaration order, skipping values already
		// taken at declaration, as 2131493260 is followed by 2131493262 because 2131493261 belongs
		// to tme_ad_auto_button_container; none of these may serve as a switch case label, since a
		// blank final is not a constant expression.
		tme_ad_act_web = 2131493258;
		tme_ad_activity_reward_opt = 2131493259;
		tme_ad_activity_vl_reward = 2131493260;
		tme_ad_banner_wide = 2131493262;
		tme_ad_big_midcard = 2131493263;
		tme_ad_common_gold_tips = 2131493264;
		tme_ad_default_endcard = 2131493265;
		tme_ad_default_midcard = 2131493266;
		tme_ad_dialog_image_text_click_close = 2131493267;
		tme_ad_dialog_nativead_close = 2131493268;
		tme_ad_dialog_req_next_click_close = 2131493269;
		tme_ad_dialog_reward_close = 2131493270;
		tme_ad_dialog_reward_landscape = 2131493271;
		tme_ad_dialog_reward_switch_close = 2131493272;
		tme_ad_dialog_reward_switch_close_2 = 2131493273;
		tme_ad_feed_ad_click_reward = 2131493275;
		tme_ad_feed_ad_click_reward_new = 2131493276;
		tme_ad_feed_video_item = 2131493279;
		tme_ad_feed_video_item_new = 2131493280;
		tme_ad_full_screen_endcard = 2131493283;
		tme_ad_evvivo_ad_container = 2131493284;
		tme_ad_reward_toast_layout = 2131493293;
		tme_ad_slider_card = 2131493294;
		tme_ad_video_top = 2131493297;
	}
}
