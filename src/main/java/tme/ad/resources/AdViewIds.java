/*
 * Holds 206 int constants, each with a distinct value. Two fields prefixed tag_ take 2131297610
 * and 2131297611, and the other 204 run without gaps from 2131297663 to 2131297866, rising in
 * declaration order. Fields initialized at their declaration are compile-time constants that javac
 * copies into callers, so a caller keeps the old number until it is recompiled. The others are
 * blank finals assigned in the static block, so callers load them from this class at run time and
 * the first such load initializes the class. Several names also appear in the sibling class of
 * layout constants with different values.
 */
package tme.ad.resources;

public final class AdViewIds {

	/**
	 * Stands apart from the main run: this and the next field take 2131297610 and 2131297611, 52
	 * below the run's start at 2131297663, so a range check over the run would not include them.
	 */
	public static final int tag_tme_ad_native_logo;
	public static final int tag_tme_ad_native_voice;
	/**
	 * Starts the contiguous run at 2131297663; counting every field from here to the end of the
	 * list gives 204 names for the 204 values up to 2131297866.
	 */
	public static final int tme_ad_account_container;
	public static final int tme_ad_account_view_stub;
	/**
	 * Initialized here, so it is a constant expression: 2131297665 fits between
	 * tme_ad_account_view_stub at 2131297664 and tme_ad_auto_button_con at 2131297666, both of
	 * which are set in the static block.
	 */
	public static final int tme_ad_action_container = 2131297665;
	public static final int tme_ad_auto_button_con;
	public static final int tme_ad_auto_button_container_view_stub = 2131297667;
	public static final int tme_ad_auto_enter_close_btn;
	public static final int tme_ad_auto_open_custom_container;
	public static final int tme_ad_auto_sq_text;
	public static final int tme_ad_auto_text;
	public static final int tme_ad_back;
	public static final int tme_ad_banner_advertiser_desc;
	public static final int tme_ad_banner_advertiser_logo;
	public static final int tme_ad_banner_icn_mute;
	public static final int tme_ad_banner_media_view_container;
	public static final int tme_ad_banner_round_img;
	/**
	 * Compile-time constant 2131297678; its counterpart tme_ad_top_height_reference is declared
	 * much later with 2131297837, following the order of the list rather than being paired
	 * numerically.
	 */
	public static final int tme_ad_bottom_height_reference = 2131297678;
	/**
	 * Blank final set to 2131297679 in the static block, so unlike tme_ad_button just below it
	 * cannot be used as a case label in a switch statement, even though its value is fixed once
	 * the class is initialized.
	 */
	public static final int tme_ad_btn_play;
	/**
	 * Constant expression 2131297680, usable as a switch case label and inlined into any caller
	 * that reads it.
	 */
	public static final int tme_ad_button = 2131297680;
	public static final int tme_ad_card_animator_txt;
	public static final int tme_ad_cl_ve_gold;
	public static final int tme_ad_click_hint;
	public static final int tme_ad_close_btn;
	public static final int tme_ad_close_ll;
	public static final int tme_ad_container;
	public static final int tme_ad_container_seek_bar;
	public static final int tme_ad_corporation_logo;
	public static final int tme_ad_corporation_name;
	public static final int tme_ad_count_down;
	public static final int tme_ad_cover;
	public static final int tme_ad_desc;
	public static final int tme_ad_dialog_advertiser_logo;
	public static final int tme_ad_dialog_click_area;
	public static final int tme_ad_dialog_switch_bg;
	public static final int tme_ad_end_blur_image;
	public static final int tme_ad_end_card_full_big_container;
	public static final int tme_ad_end_card_full_container;
	public static final int tme_ad_endcard_account_container;
	public static final int tme_ad_endcard_btn;
	public static final int tme_ad_endcard_close;
	public static final int tme_ad_endcard_desc;
	public static final int tme_ad_endcard_icon;
	public static final int tme_ad_endcard_name;
	/**
	 * Initialized here with 2131297705, between tme_ad_endcard_name at 2131297704 and
	 * tme_ad_endcard_shake_img at 2131297706, which is why the static block jumps from 704 to 706.
	 */
	public static final int tme_ad_endcard_score_group = 2131297705;
	public static final int tme_ad_endcard_shake_img;
	public static final int tme_ad_endcard_shake_layout;
	public static final int tme_ad_endcard_skip_button;
	public static final int tme_ad_endcard_tag;
	public static final int tme_ad_endcard_top_tips_container;
	public static final int tme_ad_endcard_window;
	public static final int tme_ad_extra_card_shake_img;
	public static final int tme_ad_extra_reward_button;
	public static final int tme_ad_extra_reward_button_anim_view1;
	public static final int tme_ad_extra_reward_button_anim_view2;
	public static final int tme_ad_extra_reward_button_anim_view3;
	public static final int tme_ad_extra_reward_button_container;
	public static final int tme_ad_extra_reward_container;
	public static final int tme_ad_extra_reward_icon;
	public static final int tme_ad_extra_reward_subtitle;
	public static final int tme_ad_extra_reward_title;
	public static final int tme_ad_extra_reward_view_stub;
	public static final int tme_ad_feed_ad_mark;
	/**
	 * These two stubs take 2131297724 and 2131297725 at declaration, ahead of
	 * tme_ad_feed_btn_ad_explore1 at 2131297726 in the static block.
	 */
	public static final int tme_ad_feed_bottom_card_new_view_stub = 2131297724;
	public static final int tme_ad_feed_bottom_card_view_stub = 2131297725;
	public static final int tme_ad_feed_btn_ad_explore1;
	public static final int tme_ad_feed_btn_ad_explore2;
	/**
	 * Starts four consecutive constant expressions, 2131297728 through 2131297731, ending with
	 * tme_ad_feed_container; the static block resumes at 2131297732 with tme_ad_feed_img_ad_right.
	 */
	public static final int tme_ad_feed_card_container = 2131297728;
	public static final int tme_ad_feed_close_btn = 2131297729;
	public static final int tme_ad_feed_close_btn_new = 2131297730;
	public static final int tme_ad_feed_container = 2131297731;
	public static final int tme_ad_feed_img_ad_right;
	public static final int tme_ad_feed_layout_ad_icon;
	public static final int tme_ad_feed_layout_ad_panel;
	public static final int tme_ad_feed_layout_first_line = 2131297735;
	public static final int tme_ad_feed_mask_view;
	public static final int tme_ad_feed_new_btn_ad_explore1;
	public static final int tme_ad_feed_new_btn_ad_explore2;
	public static final int tme_ad_feed_new_img_ad_right;
	public static final int tme_ad_feed_new_layout_ad_panel;
	public static final int tme_ad_feed_new_mask_view;
	public static final int tme_ad_feed_new_tv_ad_content;
	public static final int tme_ad_feed_new_tv_ad_explore;
	public static final int tme_ad_feed_new_tv_ad_name;
	public static final int tme_ad_feed_remove_ad_icon;
	/**
	 * Constant 2131297746, between tme_ad_feed_remove_ad_icon at 2131297745 and
	 * tme_ad_feed_tv_ad_content at 2131297747.
	 */
	public static final int tme_ad_feed_show_more = 2131297746;
	public static final int tme_ad_feed_tv_ad_content;
	public static final int tme_ad_feed_tv_ad_explore;
	public static final int tme_ad_feed_tv_ad_name;
	public static final int tme_ad_float_player_container;
	/**
	 * Shares its simple name with a field of the layout constants class, which holds 2131493281;
	 * reading that one is inlined, while reading this one loads AdViewIds and yields 2131297751.
	 */
	public static final int tme_ad_floating_window;
	public static final int tme_ad_floating_window_view_stub;
	public static final int tme_ad_full_screen_big_endcard_view_stub;
	public static final int tme_ad_full_screen_endcard_view_stub;
	public static final int tme_ad_gain_reward;
	/**
	 * Out of alphabetical order yet still in the run: 2131297756 falls between tme_ad_gain_reward
	 * at 2131297755 and tme_ad_image_reward at 2131297757.
	 */
	public static final int tme_ad_evvivo_container;
	/**
	 * Same simple name as a field of the layout constants class, which holds 2131493285 instead of
	 * 2131297757; with static on-demand imports of both classes, an unqualified use of this name
	 * is ambiguous and will not compile, so callers qualify it with the class name.
	 */
	public static final int tme_ad_image_reward;
	public static final int tme_ad_image_reward_container;
	public static final int tme_ad_image_reward_view_stub;
	public static final int tme_ad_iv_close;
	public static final int tme_ad_iv_floating_close;
	public static final int tme_ad_iv_gold_icon;
	public static final int tme_ad_iv_logo;
	public static final int tme_ad_iv_mute;
	/**
	 * Constant 2131297765; its look-alike tme_ad_new_iv_reward_icon is also a constant, at
	 * 2131297810.
	 */
	public static final int tme_ad_iv_reward_icon = 2131297765;
	public static final int tme_ad_landscape_endcard_view_stub;
	public static final int tme_ad_landscape_mid_card_view_stub;
	public static final int tme_ad_loading;
	public static final int tme_ad_loading_next_ad_container;
	public static final int tme_ad_loading_next_ad_view_stub;
	/**
	 * Constant 2131297771, between tme_ad_loading_next_ad_view_stub at 2131297770 and
	 * tme_ad_mask_button at 2131297772.
	 */
	public static final int tme_ad_logo = 2131297771;
	public static final int tme_ad_mask_button;
	public static final int tme_ad_mask_content;
	public static final int tme_ad_midcard_btn;
	public static final int tme_ad_midcard_desc;
	public static final int tme_ad_midcard_icon;
	public static final int tme_ad_midcard_title;
	public static final int tme_ad_min_ad_tag;
	public static final int tme_ad_min_card_big_reward;
	public static final int tme_ad_min_card_big_reward_view_stub;
	public static final int tme_ad_min_card_btn;
	public static final int tme_ad_min_card_desc;
	public static final int tme_ad_min_card_icon;
	public static final int tme_ad_min_card_layout;
	public static final int tme_ad_min_card_name;
	public static final int tme_ad_min_card_reward;
	public static final int tme_ad_min_card_reward_view_stub;
	public static final int tme_ad_min_card_shake_img;
	public static final int tme_ad_min_card_text;
	public static final int tme_ad_min_card_text_con;
	/**
	 * Distinct from tag_tme_ad_native_voice: this one is 2131297791 inside the run, while the tag_
	 * field is 2131297611 outside it.
	 */
	public static final int tme_ad_native_voice;
	public static final int tme_ad_nested_container;
	public static final int tme_ad_nested_image_reward_container;
	public static final int tme_ad_nested_scroll_view;
	public static final int tme_ad_nested_video_container;
	public static final int tme_ad_nested_view_stub;
	public static final int tme_ad_new_btn;
	/**
	 * Begins the densest group of constant expressions: 2131297798, 799, 801, 802, 803, 806, 807,
	 * 808, 810, 811, 813 and 814, with the values between them assigned in the static block.
	 */
	public static final int tme_ad_new_click_btn_icon = 2131297798;
	public static final int tme_ad_new_click_btn_text = 2131297799;
	public static final int tme_ad_new_click_hint;
	public static final int tme_ad_new_click_reward_btn_container = 2131297801;
	public static final int tme_ad_new_click_reward_container = 2131297802;
	public static final int tme_ad_new_corporation_logo = 2131297803;
	public static final int tme_ad_new_corporation_name;
	public static final int tme_ad_new_desc;
	public static final int tme_ad_new_feed_card_container = 2131297806;
	public static final int tme_ad_new_feed_container = 2131297807;
	public static final int tme_ad_new_feed_show_more = 2131297808;
	public static final int tme_ad_new_gain_reward;
	public static final int tme_ad_new_iv_reward_icon = 2131297810;
	public static final int tme_ad_new_logo = 2131297811;
	public static final int tme_ad_new_reward_icon;
	public static final int tme_ad_new_show_more_logo = 2131297813;
	public static final int tme_ad_new_title = 2131297814;
	public static final int tme_ad_progress;
	public static final int tme_ad_read_web_view;
	public static final int tme_ad_read_webview_view_stub;
	public static final int tme_ad_reward_icon;
	public static final int tme_ad_seek_play_bar;
	/**
	 * Constant 2131297820; its look-alike tme_ad_new_show_more_logo is also a constant, at
	 * 2131297813.
	 */
	public static final int tme_ad_show_more_logo = 2131297820;
	public static final int tme_ad_skip_button;
	public static final int tme_ad_slider_card_image;
	public static final int tme_ad_slider_card_logo_container;
	public static final int tme_ad_slider_card_subtitle;
	public static final int tme_ad_slider_card_title;
	public static final int tme_ad_slider_card_video_container;
	public static final int tme_ad_splash_video_frame;
	public static final int tme_ad_switch_button_con;
	/**
	 * Constant 2131297829, between tme_ad_switch_button_con at 2131297828 and tme_ad_switch_text
	 * at 2131297830.
	 */
	public static final int tme_ad_switch_icon = 2131297829;
	public static final int tme_ad_switch_text;
	public static final int tme_ad_switch_view_stub;
	/**
	 * Constant 2131297832, between tme_ad_switch_view_stub at 2131297831 and tme_ad_text_play_time
	 * at 2131297833.
	 */
	public static final int tme_ad_text_background = 2131297832;
	public static final int tme_ad_text_play_time;
	public static final int tme_ad_text_title;
	public static final int tme_ad_text_total_time;
	public static final int tme_ad_title;
	/**
	 * Constant 2131297837, paired by name with tme_ad_bottom_height_reference at 2131297678.
	 */
	public static final int tme_ad_top_height_reference = 2131297837;
	public static final int tme_ad_top_tip_icon;
	/**
	 * Same simple name as a field of the layout constants class, which is a constant holding
	 * 2131493296; this one is a blank final holding 2131297839.
	 */
	public static final int tme_ad_top_tips_container;
	public static final int tme_ad_tv_account_balance;
	/**
	 * Constant 2131297841, between tme_ad_tv_account_balance at 2131297840 and tme_ad_tv_action at
	 * 2131297842.
	 */
	public static final int tme_ad_tv_account_description = 2131297841;
	public static final int tme_ad_tv_action;
	public static final int tme_ad_tv_ad_logo;
	public static final int tme_ad_tv_cancel;
	public static final int tme_ad_tv_confirm;
	public static final int tme_ad_tv_desc;
	public static final int tme_ad_tv_description;
	public static final int tme_ad_tv_loading_next;
	public static final int tme_ad_tv_reward_gold;
	public static final int tme_ad_tv_skip;
	public static final int tme_ad_tv_switch;
	public static final int tme_ad_tv_title;
	public static final int tme_ad_tv_top_tips;
	public static final int tme_ad_tv_ve_gold;
	public static final int tme_ad_video_view;
	public static final int tme_ad_video_view_cover;
	public static final int tme_ad_video_view_cover_un_use_click;
	public static final int tme_ad_vl_reward_root;
	public static final int tme_ad_wallpaper_container;
	public static final int tme_ad_wallpaper_end_web_view;
	public static final int tme_ad_wallpaper_view_stub;
	public static final int tme_ad_wallpaper_web_view;
	public static final int tme_ad_web_view;
	public static final int tme_ad_web_view_container;
	public static final int tme_ad_webview;
	/**
	 * Last of the run: 2131297663 plus 203 gives its value, 2131297866, assigned in the static
	 * block.
	 */
	public static final int tme_card_lighting_animator;

	static {
		// Assigns every blank final exactly once, in declaration order; a second assignment or a
		// missing one is a compile error for a static final field.
		tag_tme_ad_native_logo = 2131297610;
		tag_tme_ad_native_voice = 2131297611;
		// Values here skip any number already taken at declaration, so tme_ad_account_view_stub at
		// 2131297664 is followed by tme_ad_auto_button_con at 2131297666 because 2131297665
		// belongs to tme_ad_action_container.
		tme_ad_account_container = 2131297663;
		tme_ad_account_view_stub = 2131297664;
		tme_ad_auto_button_con = 2131297666;
		tme_ad_auto_enter_close_btn = 2131297668;
		tme_ad_auto_open_custom_container = 2131297669;
		tme_ad_auto_sq_text = 2131297670;
		tme_ad_auto_text = 2131297671;
		tme_ad_back = 2131297672;
		tme_ad_banner_advertiser_desc = 2131297673;
		tme_ad_banner_advertiser_logo = 2131297674;
		tme_ad_banner_icn_mute = 2131297675;
		tme_ad_banner_media_view_container = 2131297676;
		tme_ad_banner_round_img = 2131297677;
		tme_ad_btn_play = 2131297679;
		tme_ad_card_animator_txt = 2131297681;
		tme_ad_cl_ve_gold = 2131297682;
		tme_ad_click_hint = 2131297683;
		tme_ad_close_btn = 2131297684;
		tme_ad_close_ll = 2131297685;
		tme_ad_container = 2131297686;
		tme_ad_container_seek_bar = 2131297687;
		tme_ad_corporation_logo = 2131297688;
		tme_ad_corporation_name = 2131297689;
		tme_ad_count_down = 2131297690;
		tme_ad_cover = 2131297691;
		tme_ad_desc = 2131297692;
		tme_ad_dialog_advertiser_logo = 2131297693;
		tme_ad_dialog_click_area = 2131297694;
		tme_ad_dialog_switch_bg = 2131297695;
		tme_ad_end_blur_image = 2131297696;
		tme_ad_end_card_full_big_container = 2131297697;
		tme_ad_end_card_full_container = 2131297698;
		tme_ad_endcard_account_container = 2131297699;
		tme_ad_endcard_btn = 2131297700;
		tme_ad_endcard_close = 2131297701;
		tme_ad_endcard_desc = 2131297702;
		tme_ad_endcard_icon = 2131297703;
		tme_ad_endcard_name = 2131297704;
		tme_ad_endcard_shake_img = 2131297706;
		tme_ad_endcard_shake_layout = 2131297707;
		tme_ad_endcard_skip_button = 2131297708;
		tme_ad_endcard_tag = 2131297709;
		tme_ad_endcard_top_tips_container = 2131297710;
		tme_ad_endcard_window = 2131297711;
		tme_ad_extra_card_shake_img = 2131297712;
		tme_ad_extra_reward_button = 2131297713;
		tme_ad_extra_reward_button_anim_view1 = 2131297714;
		tme_ad_extra_reward_button_anim_view2 = 2131297715;
		tme_ad_extra_reward_button_anim_view3 = 2131297716;
		tme_ad_extra_reward_button_container = 2131297717;
		tme_ad_extra_reward_container = 2131297718;
		tme_ad_extra_reward_icon = 2131297719;
		tme_ad_extra_reward_subtitle = 2131297720;
		tme_ad_extra_reward_title = 2131297721;
		tme_ad_extra_reward_view_stub = 2131297722;
		tme_ad_feed_ad_mark = 2131297723;
		tme_ad_feed_btn_ad_explore1 = 2131297726;
		tme_ad_feed_btn_ad_explore2 = 2131297727;
		tme_ad_feed_img_ad_right = 2131297732;
		tme_ad_feed_layout_ad_icon = 2131297733;
		tme_ad_feed_layout_ad_panel = 2131297734;
		tme_ad_feed_mask_view = 2131297736;
		tme_ad_feed_new_btn_ad_explore1 = 2131297737;
		tme_ad_feed_new_btn_ad_explore2 = 2131297738;
		tme_ad_feed_new_img_ad_right = 2131297739;
		tme_ad_feed_new_layout_ad_panel = 2131297740;
		tme_ad_feed_new_mask_view = 2131297741;
		tme_ad_feed_new_tv_ad_content = 2131297742;
		tme_ad_feed_new_tv_ad_explore = 2131297743;
		tme_ad_feed_new_tv_ad_name = 2131297744;
		tme_ad_feed_remove_ad_icon = 2131297745;
		tme_ad_feed_tv_ad_content = 2131297747;
		tme_ad_feed_tv_ad_explore = 2131297748;
		tme_ad_feed_tv_ad_name = 2131297749;
		tme_ad_float_player_container = 2131297750;
		// Runs only when AdViewIds is initialized, so a caller reading this field loads the class,
		// whereas reading the same-named constant of the layout class does not.
		tme_ad_floating_window = 2131297751;
		tme_ad_floating_window_view_stub = 2131297752;
		tme_ad_full_screen_big_endcard_view_stub = 2131297753;
		tme_ad_full_screen_endcard_view_stub = 2131297754;
		tme_ad_gain_reward = 2131297755;
		// Keeps the declaration's out-of-alphabet position, placing 2131297756 after
		// tme_ad_gain_reward and before tme_ad_image_reward.
		tme_ad_evvivo_container = 2131297756;
		tme_ad_image_reward = 2131297757;
		tme_ad_image_reward_container = 2131297758;
		tme_ad_image_reward_view_stub = 2131297759;
		tme_ad_iv_close = 2131297760;
		tme_ad_iv_floating_close = 2131297761;
		tme_ad_iv_gold_icon = 2131297762;
		tme_ad_iv_logo = 2131297763;
		tme_ad_iv_mute = 2131297764;
		tme_ad_landscape_endcard_view_stub = 2131297766;
		tme_ad_landscape_mid_card_view_stub = 2131297767;
		tme_ad_loading = 2131297768;
		tme_ad_loading_next_ad_container = 2131297769;
		tme_ad_loading_next_ad_view_stub = 2131297770;
		tme_ad_mask_button = 2131297772;
		tme_ad_mask_content = 2131297773;
		tme_ad_midcard_btn = 2131297774;
		tme_ad_midcard_desc = 2131297775;
		tme_ad_midcard_icon = 2131297776;
		tme_ad_midcard_title = 2131297777;
		tme_ad_min_ad_tag = 2131297778;
		tme_ad_min_card_big_reward = 2131297779;
		tme_ad_min_card_big_reward_view_stub = 2131297780;
		tme_ad_min_card_btn = 2131297781;
		tme_ad_min_card_desc = 2131297782;
		tme_ad_min_card_icon = 2131297783;
		tme_ad_min_card_layout = 2131297784;
		tme_ad_min_card_name = 2131297785;
		tme_ad_min_card_reward = 2131297786;
		tme_ad_min_card_reward_view_stub = 2131297787;
		tme_ad_min_card_shake_img = 2131297788;
		tme_ad_min_card_text = 2131297789;
		tme_ad_min_card_text_con = 2131297790;
		tme_ad_native_voice = 2131297791;
		tme_ad_nested_container = 2131297792;
		tme_ad_nested_image_reward_container = 2131297793;
		tme_ad_nested_scroll_view = 2131297794;
		tme_ad_nested_video_container = 2131297795;
		tme_ad_nested_view_stub = 2131297796;
		// Starts the assignments that fill the gaps between the constants declared near
		// tme_ad_new_click_btn_icon: 2131297797, 800, 804, 805, 809 and 812.
		tme_ad_new_btn = 2131297797;
		tme_ad_new_click_hint = 2131297800;
		tme_ad_new_corporation_name = 2131297804;
		tme_ad_new_desc = 2131297805;
		tme_ad_new_gain_reward = 2131297809;
		tme_ad_new_reward_icon = 2131297812;
		tme_ad_progress = 2131297815;
		tme_ad_read_web_view = 2131297816;
		tme_ad_read_webview_view_stub = 2131297817;
		tme_ad_reward_icon = 2131297818;
		tme_ad_seek_play_bar = 2131297819;
		tme_ad_skip_button = 2131297821;
		tme_ad_slider_card_image = 2131297822;
		tme_ad_slider_card_logo_container = 2131297823;
		tme_ad_slider_card_subtitle = 2131297824;
		tme_ad_slider_card_title = 2131297825;
		tme_ad_slider_card_video_container = 2131297826;
		tme_ad_splash_video_frame = 2131297827;
		tme_ad_switch_button_con = 2131297828;
		tme_ad_switch_text = 2131297830;
		tme_ad_switch_view_stub = 2131297831;
		tme_ad_text_play_time = 2131297833;
		tme_ad_text_title = 2131297834;
		tme_ad_text_total_time = 2131297835;
		tme_ad_title = 2131297836;
		tme_ad_top_tip_icon = 2131297838;
		tme_ad_top_tips_container = 2131297839;
		tme_ad_tv_account_balance = 2131297840;
		tme_ad_tv_action = 2131297842;
		tme_ad_tv_ad_logo = 2131297843;
		tme_ad_tv_cancel = 2131297844;
		tme_ad_tv_confirm = 2131297845;
		tme_ad_tv_desc = 2131297846;
		tme_ad_tv_description = 2131297847;
		tme_ad_tv_loading_next = 2131297848;
		tme_ad_tv_reward_gold = 2131297849;
		tme_ad_tv_skip = 2131297850;
		tme_ad_tv_switch = 2131297851;
		tme_ad_tv_title = 2131297852;
		tme_ad_tv_top_tips = 2131297853;
		tme_ad_tv_ve_gold = 2131297854;
		tme_ad_video_view = 2131297855;
		tme_ad_video_view_cover = 2131297856;
		tme_ad_video_view_cover_un_use_click = 2131297857;
		tme_ad_vl_reward_root = 2131297858;
		tme_ad_wallpaper_container = 2131297859;
		tme_ad_wallpaper_end_web_view = 2131297860;
		tme_ad_wallpaper_view_stub = 2131297861;
		tme_ad_wallpaper_web_view = 2131297862;
		tme_ad_web_view = 2131297863;
		tme_ad_web_view_container = 2131297864;
		tme_ad_webview = 2131297865;
		// Final assignment, 2131297866; any new field must take a value not already used by either
		// the declaration constants or the assignments here.
		tme_card_lighting_animator = 2131297866;
	}
}
