/*
 * Declares one public static final int per name and nothing else, so the class is a flat table
 * that is read by name and never needs an instance. Every field is a compile-time constant.
 * Readers get the number copied in at compile time, so a changed value reaches them only after
 * they are recompiled, and the names can serve as switch case labels. Field order carries no
 * meaning, since the numbers are not listed in ascending order.
 */
package ad;

public final class AdViewIds {
	public static final int ad_tag = 2131296400;
	public static final int ad_title = 2131296401;
	public static final int content_mask = 2131296633;
	public static final int small_logo_view = 2131297531;
	public static final int lock_iv = 2131297076;
	public static final int lock_title_layout = 2131297077;
	public static final int bottom_logo_view_layout = 2131296492;
	public static final int movie_ad_background = 2131297160;
	public static final int wifi_view = 2131298052;
	public static final int mask_top = 2131297100;
	public static final int skip_view = 2131297524;
	public static final int layout_free_tips = 2131297019;
	public static final int watch_ad_button = 2131298008;
	public static final int container_bottom_ad_banner = 2131296624;
	public static final int lock_tv = 2131297078;
	public static final int iv_close = 2131296905;
	public static final int layout_first_line = 2131297017;
	public static final int skip_view_layout = 2131297525;
	public static final int empty_layout = 2131296740;
	public static final int mask_top_line = 2131297101;
	/**
	 * ad_media_view has three siblings further down, with _mask, _shake and _mask_shake suffixes.
	 * Each of the four names holds its own distinct number, so code that chooses between a plain
	 * id and a _shake id must use the matching pair.
	 */
	public static final int ad_media_view = 2131296395;
	public static final int btn_ad_action = 2131296509;
	/**
	 * view_ad_click_area and view_ad_click_area_shake differ by one (2131297993 versus
	 * 2131297994), so an off-by-one slip in either value silently yields the other.
	 */
	public static final int view_ad_click_area = 2131297993;
	public static final int tv_ad_content = 2131297911;
	public static final int layout_ad_panel = 2131297010;
	public static final int splash_switch_elders = 2131297555;
	/**
	 * KKTextView2 and KKTextView2_shake follow the same plain and _shake pairing as the media view
	 * ids.
	 */
	public static final int KKTextView2 = 2131296277;
	public static final int KKTextView2_shake = 2131296278;
	/**
	 * Some names mention test, debug or env: this one, btn_update_unisdk_config, jump_ams_env,
	 * tme_config_test_env, ams_wuji_test_env and the debug_sensor ids. They have the same public
	 * access as the rest, so nothing in this class limits where they are read.
	 */
	public static final int btn_test_clean_ad_free_time = 2131296535;
	public static final int tv_free_time_left = 2131297941;
	public static final int ad_setting_vl_feature_branch = 2131296399;
	public static final int splash_switch_third = 2131297558;
	public static final int tv_ad_title = 2131297920;
	public static final int pure_skip_view_layout = 2131297378;
	public static final int recommend_mask_view = 2131297419;
	public static final int ad_media_view_shake = 2131296398;
	public static final int tv_ad_content_shake = 2131297912;
	public static final int ad_media_view_mask_shake = 2131296397;
	public static final int ll_ad_text = 2131297043;
	public static final int splash_container = 2131297551;
	public static final int view_ad_click_area_shake = 2131297994;
	public static final int tv_ad_flag = 2131297916;
	public static final int ad_media_view_mask = 2131296396;
	public static final int pure_skip_view = 2131297377;
	/**
	 * open_recommend_tab_click_are is spelled as shown, and every reference must use this exact
	 * name.
	 */
	public static final int open_recommend_tab_click_are = 2131297317;
	public static final int btn_update_unisdk_config = 2131296536;
	/**
	 * The 10s in this name is only text in the identifier, like the 5s in splash_ad_timeout_5s.
	 * Neither field holds that count of seconds.
	 */
	public static final int splash_hot_interval_10s = 2131297553;
	public static final int splash_hot_page_correct = 2131297554;
	public static final int recommend_mask_view_shake = 2131297420;
	/**
	 * tittle is a separate constant from ad_title and tv_ad_title, and each of the three has a
	 * distinct number.
	 */
	public static final int tittle = 2131297662;
	public static final int tv_ad_name_shake = 2131297918;
	public static final int small_logo_view_layout = 2131297532;
	public static final int splash_ad_timeout_5s = 2131297550;
	public static final int layout_ad_icon = 2131297008;
	public static final int layout_ad_icon_shake = 2131297009;
	public static final int splash_switch_feature = 2131297556;
	public static final int tv_ad_explore = 2131297914;
	public static final int novel_ad_insert_container = 2131297267;
	public static final int content_info_shake = 2131296631;
	public static final int tv_ad_shake_final_view = 2131297919;
	public static final int splash_ad_icon_container = 2131297549;
	public static final int jump_ams_env = 2131296924;
	public static final int layout_ad_panel_shake = 2131297011;
	public static final int tv_ad_explore_shake = 2131297915;
	public static final int desc_area = 2131296677;
	public static final int iv_scroll_arrow = 2131296919;
	public static final int recommend_media_play = 2131297421;
	public static final int recommend_media_play_shake = 2131297422;
	public static final int content_layout = 2131296632;
	public static final int iv_ad_close = 2131296902;
	public static final int tme_config_test_env = 2131297867;
	public static final int tv_ad_name = 2131297917;
	public static final int reader_ad_lock_reward_container = 2131297396;
	public static final int rl_bottom_tip_bar = 2131297459;
	public static final int tv_ad_description = 2131297913;
	public static final int img_ad_right = 2131296878;
	public static final int reader_ad_lock_container = 2131297395;
	public static final int layout_block_tips = 2131297012;
	public static final int tv_block_append_des = 2131297927;
	public static final int content_fragment_container = 2131296629;
	public static final int iv_ad_icon = 2131296903;
	public static final int content_info = 2131296630;
	/**
	 * helper_line_left here and helper_line_right further down form a left and right pair that is
	 * declared apart. Rename both together to keep the pairing visible.
	 */
	public static final int helper_line_left = 2131296841;
	public static final int chapter_title = 2131296563;
	public static final int iv_volume_off = 2131296920;
	public static final int iv_volume_on = 2131296921;
	public static final int common_title_bar = 2131296600;
	public static final int tv_count_down_number = 2131297932;
	public static final int ll_free_time_tip = 2131297050;
	public static final int ll_splash_setting = 2131297059;
	public static final int ad_desc = 2131296394;
	public static final int helper_line_right = 2131296842;
	public static final int splash_ad_icon = 2131297548;
	public static final int group_ad_button = 2131296799;
	public static final int btn_ad_explore1 = 2131296510;
	public static final int btn_ad_explore2 = 2131296511;
	public static final int splash_hot_close_page_mask = 2131297552;
	public static final int btn_splash_view_toggle = 2131296533;
	public static final int ams_wuji_test_env = 2131296412;
	public static final int splash_switch_hot_page = 2131297557;
	public static final int debug_sensor_data_label = 2131296662;
	public static final int debug_sensor_data = 2131296661;
	public static final int clear_debug_sensor_data = 2131296585;
	public static final int loading = 2131297067;
	public static final int tv_prefix_tip = 2131297953;
	public static final int tv_free_append_des = 2131297940;
}
