/*
 * Holds int constants for view identifiers. Each field is a public static final int set from a
 * literal, so Java copies the value into every caller at compile time, including switch case
 * labels. After changing a number, recompile every caller or it keeps the old value. Nothing
 * checks that two fields differ. Names are kept exactly as written, since callers refer to them by
 * name.
 */
package app.upload;

public final class ViewResIds {
    public static final int item_txt_area = 2131296901;
    public static final int item_txt = 2131296900;
    public static final int grag_continer = 2131296792;
    public static final int my_list = 2131297242;
    public static final int my_loading_view = 2131297243;
    public static final int my_selected_state = 2131297244;
    public static final int my_show_area = 2131297245;
    public static final int select_photo_complete_btn = 2131297502;
    public static final int arrow_icon = 2131296422;
    public static final int cover_bg = 2131296644;
    public static final int item_number = 2131296897;
    public static final int select_photo_select_list = 2131297503;
    public static final int top_selected_area = 2131297878;
    public static final int recycler_item_name = 2131297427;
    public static final int only_bg_view = 2131297316;
    public static final int recycler_item_image = 2131297426;
    public static final int recycler_item_size = 2131297428;
    /**
     * local_album_tab starts the local_album_ entries; the rest of that family appears further
     * down.
     */
    public static final int local_album_tab = 2131297075;
    public static final int photo_list_area = 2131297345;
    public static final int tip_show = 2131297652;
    public static final int tip_show_des = 2131297653;
    public static final int top_tab = 2131297879;
    /**
     * The four state_view_ fields are listed together. Rename or renumber them as a set so their
     * users stay consistent.
     */
    public static final int state_view_layout = 2131297575;
    public static final int state_view_text = 2131297576;
    public static final int state_view_text_really = 2131297577;
    public static final int state_view_img = 2131297574;
    public static final int choose_photo_listview = 2131296576;
    /**
     * The photo_item_ fields cover one item. Keep any addition to that item in this run.
     */
    public static final int photo_item_photo = 2131297344;
    public static final int photo_item_delete = 2131297341;
    public static final int photo_item_delete_area = 2131297342;
    public static final int photo_item_layout = 2131297343;
    public static final int upload_tips = 2131297974;
    public static final int top_bar = 2131297875;
    public static final int more_upload = 2131297157;
    public static final int more_upload_horizontal = 2131297158;
    /**
     * The image_crop_ and crop_ fields sit together. Keep crop-related additions here.
     */
    public static final int image_crop_mask_view = 2131296874;
    public static final int image_crop_view = 2131296875;
    public static final int crop_cancel = 2131296645;
    public static final int crop_confirm = 2131296646;
    public static final int pic_image = 2131297346;
    public static final int picture_show_view_pager = 2131297348;
    public static final int pic_list_view = 2131297347;
    public static final int des_area = 2131296676;
    public static final int back_icon = 2131296434;
    public static final int upload_path = 2131297973;
    public static final int capture_upload = 2131296545;
    public static final int mojitoView = 2131297148;
    public static final int avatar_upload = 2131296432;
    public static final int debug_title_bar = 2131296663;
    public static final int choose_album_listview = 2131296574;
    /**
     * The three empty_view_ fields form one group. Change them together.
     */
    public static final int empty_view_image = 2131296742;
    public static final int empty_view_text = 2131296744;
    public static final int empty_view_layout = 2131296743;
    /**
     * More local_album_ entries appear here. Search for the prefix across the class before adding
     * another.
     */
    public static final int local_album_directory_list = 2131297074;
    public static final int local_album_directory_area = 2131297073;
    public static final int choose_btn = 2131296575;
    public static final int local_album_arrow = 2131297072;
    public static final int gallery_content_recycler_item_image = 2131296786;
    /**
     * The user_photo_ fields close the class. Append new entries after them rather than in the
     * middle, so existing groups stay contiguous.
     */
    public static final int user_photo_folder_cover_view = 2131297984;
    public static final int user_photo_folder_name = 2131297985;
    public static final int user_photo_number = 2131297986;
    public static final int user_photo_folder_arrow = 2131297983;
}
