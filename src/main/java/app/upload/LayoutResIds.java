/*
 * Holds int constants that this module passes where a layout identifier is expected. Each value is
 * a literal that Java inlines into callers at compile time, so changing one needs callers
 * recompiled. Nothing checks for duplicate values.
 */
package app.upload;

public final class LayoutResIds {
    public static final int choose_photo_fragment = 2131492927;
    public static final int activity_photo_upload_debug = 2131492896;
    public static final int user_photo_floder_item = 2131493313;
    public static final int choose_album_fragment = 2131492925;
    public static final int include_common_state_black = 2131492993;
    public static final int imagecrop_main = 2131492990;
    /**
     * The record_preview_ fields form one family that runs through the rest of the class. Add
     * related entries beside them.
     */
    public static final int record_preview_choose_picture_layout = 2131493218;
    public static final int adjust_bg_local_kpic_horizon_fragment = 2131492903;
    public static final int adjust_bg_local_kpic_fragment = 2131492902;
    public static final int record_preview_choose_album_item = 2131493213;
    public static final int record_preview_choose_picture_item = 2131493217;
    public static final int record_photo_preview_continer = 2131493212;
    public static final int record_preview_choose_photo_empty = 2131493214;
    public static final int record_preview_choose_photo_selected_item = 2131493215;
    public static final int record_preview_choose_picture_common_page = 2131493216;
    public static final int record_preview_choose_picture_pageview = 2131493219;
    public static final int record_preview_dynamic_preview_layout = 2131493220;
    /**
     * preview_tme_land_choose_album_item is the only field with a tme_land name. Keep it listed
     * last unless a related family grows around it.
     */
    public static final int preview_tme_land_choose_album_item = 2131493207;
}
