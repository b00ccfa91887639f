/*
 * Gives view ids fixed names for lookups in the dialog components and several app pages. Each
 * field is copied from the same-named R.id entry when the class first loads. Fields are grouped by
 * the screen that holds them. The private constructor sits between the groups, but every member is
 * still static.
 */
package resources;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids of the design dialog components, as the app's R holds them.
 */
public final class ViewIds {
    /**
     * These are the dialog header view and its two option buttons, primary and secondary.
     */
    public static final int kk_dialog_component_header = R.id.kk_dialog_component_header;
    public static final int kk_dialog_component_option_button_primary = R.id.kk_dialog_component_option_button_primary;
    public static final int kk_dialog_component_option_button_secondary = R.id.kk_dialog_component_option_button_secondary;

    // The about-us page.
    public static final int children_privacy_item = R.id.children_privacy_item;
    public static final int dj_iv = R.id.dj_iv;
    public static final int download_service_item = R.id.download_service_item;
    public static final int icp_item = R.id.icp_item;
    public static final int privacy_item = R.id.privacy_item;
    public static final int third_party_service_item = R.id.third_party_service_item;
    public static final int title_bar = R.id.title_bar;
    public static final int user_service_agreement_item = R.id.user_service_agreement_item;
    public static final int version_tv = R.id.version_tv;

    // The progress dialog (kk.design.dialog.ProgressDialogWrapper).
    public static final int progress_view = R.id.progress_view;
    public static final int tv_progress = R.id.tv_progress;
    public static final int layout_complete = R.id.layout_complete;
    public static final int tv_status = R.id.tv_status;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int layout_footer = R.id.layout_footer;

    // The novel debug page.
    public static final int debug_input = R.id.debug_input;
    /**
     * The debug page has an input field with its label, then three jump entries: novel detail,
     * novel reader and story reader.
     */
    public static final int debug_input_label = R.id.debug_input_label;
    public static final int jump_novel_detail = R.id.jump_novel_detail;
    public static final int jump_novel_reader = R.id.jump_novel_reader;
    public static final int jump_story_reader = R.id.jump_story_reader;

    /**
     * The constructor is private so the holder is never instantiated; the fields declared after it
     * are still ordinary static members.
     */
    private ViewIds() {
    }

    // The clear-cache sheet.
    public static final int header_drag_indicator = R.id.header_drag_indicator;
    public static final int system_clear_cache_btn = R.id.system_clear_cache_btn;
    public static final int system_clear_cache_desc = R.id.system_clear_cache_desc;
    public static final int system_clear_cache_loading = R.id.system_clear_cache_loading;
    public static final int system_clear_cache_title = R.id.system_clear_cache_title;

    // The settings page.
    public static final int account_and_safe_layout = R.id.account_and_safe_layout;
    public static final int teenage_layout = R.id.teenage_layout;
    public static final int personal_info_collection_list_item = R.id.personal_info_collection_list_item;
    /**
     * personalise_content__item keeps R's double underscore. The field name must match the R entry
     * exactly, or the class will not compile.
     */
    public static final int personalise_content__item = R.id.personalise_content__item;
    public static final int personalise_ad_item = R.id.personalise_ad_item;
    public static final int clear_cache_layout = R.id.clear_cache_layout;
    public static final int about_us_item = R.id.about_us_item;
    public static final int logout_layout = R.id.logout_layout;
}
