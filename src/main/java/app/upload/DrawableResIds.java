/*
 * Holds int constants that this module passes where an int identifier is expected. Each one is a
 * public static final field set from a literal, so Java copies its value into every caller when
 * that caller compiles. After changing a number, recompile the callers or they keep the old value.
 * The class has no instance members and nothing checks that the values are unique.
 */
package app.upload;

public final class DrawableResIds {
    public static final int album_default_cover = 2131230860;
    public static final int arrow_right_dark = 2131230871;
    public static final int list_item_selector_new = 2131231638;
    public static final int upload_confirm_bg = 2131232068;
    public static final int ic_choose = 2131231118;
    public static final int ic_unchoose = 2131231134;
    public static final int ic_chose = 2131231119;
    public static final int default_cover = 2131231040;
    /**
     * The record_preview_ and record_choose_photo_ fields sit together. Keep any new entries of
     * that family next to them so the group stays easy to scan.
     */
    public static final int record_preview_photo_default = 2131231824;
    public static final int record_preview_choose_photo_bottombg = 2131231822;
    public static final int record_preview_local_photo_selected = 2131231823;
    public static final int gallery_selected_bg = 2131231063;
    public static final int record_photo_selected_bg = 2131231821;
    public static final int record_preview_photo_empty = 2131231825;
    public static final int record_choose_photo_arrow_light_up = 2131231820;
    public static final int record_choose_photo_arrow_light_down = 2131231819;
    public static final int record_album_bottom_bg = 2131231818;
    /**
     * The gallery_icon_unselect and gallery_icon_selected pair gives a selected and an unselected
     * state. Change both together so the two states stay consistent.
     */
    public static final int gallery_icon_unselect = 2131231061;
    public static final int gallery_icon_selected = 2131231060;
    public static final int gallery_img_default = 2131231062;
    public static final int close_icon = 2131231019;
    public static final int song_publish_preview_close = 2131231882;
    public static final int system_photo = 2131231891;
    public static final int songedit_finish_icon_black = 2131231883;
}
