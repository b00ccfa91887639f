/*
 * Holds int constants for text identifiers. ImagePickHelper passes no_available_album and
 * cannot_open_system_camera to ToastUtil.show when a system picker or camera cannot start. Every
 * field is a literal constant that Java inlines into callers at compile time, so after editing a
 * value the callers must be recompiled to pick it up. Nothing keeps the values distinct.
 */
package app.upload;

public final class StringResIds {
    public static final int template_download_error_toast = 2131821066;
    public static final int cancel = 2131820657;
    public static final int confirm = 2131820680;
    public static final int complete = 2131820679;
    /**
     * The gallery_ fields appear as two runs in this class. Keep new gallery entries with them.
     */
    public static final int gallery_title_all = 2131820715;
    public static final int load_photo_fail = 2131820855;
    public static final int image_selector_navigate_name = 2131820783;
    public static final int image_selector_selected_photo = 2131820784;
    public static final int image_selector_max_select_photo_count = 2131820782;
    public static final int get_picture_fail = 2131820716;
    public static final int gallery_tips_empty = 2131820712;
    public static final int gallery_btn_submit = 2131820711;
    public static final int gallery_tips_selected_none = 2131820713;
    public static final int gallery_title_album = 2131820714;
    public static final int all_photo = 2131820577;
    public static final int gallery_btn_cancel = 2131820710;
    public static final int detail_edit_photo_title = 2131820688;
    public static final int record_preview_choose_photo_tabb = 2131821029;
    public static final int record_preview_choose_photo_taba = 2131821028;
    public static final int record_preview_choose_photo_recommend_tip_des = 2131821027;
    public static final int record_preview_choose_photo_recommend_tip = 2131821026;
    public static final int K_photo = 2131820545;
    public static final int photo_picker_title = 2131821013;
    public static final int photo_picker_tip = 2131821012;
    /**
     * The imagecrop_ pair serves the crop flow. Their names must match wherever callers refer to
     * them.
     */
    public static final int imagecrop_title_unqualified = 2131820786;
    public static final int imagecrop_msg_unqualified_min = 2131820785;
    public static final int avatar_photo_size = 2131820597;
    public static final int tmeland_photo_size = 2131821109;
    public static final int no_photo = 2131820946;
    /**
     * ImagePickHelper.startSystemPhotoPicker shows this in a toast when ACTION_GET_CONTENT cannot
     * be started.
     */
    public static final int no_available_album = 2131820944;
    public static final int choose_album = 2131820671;
    /**
     * Both camera starters in ImagePickHelper show this when no camera activity exists.
     */
    public static final int cannot_open_system_camera = 2131820659;
    public static final int preview_choose_photo_recommend_tip = 2131821016;
    public static final int choose_from_kgallery = 2131820672;
    public static final int choose_from_photo = 2131820673;
    public static final int choose_system_photo = 2131820674;
    public static final int local_photo = 2131820857;
}
