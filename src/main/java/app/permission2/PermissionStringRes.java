/*
 * Exposes each permission-related string resource id as a constant in this class.
 * PermissionBaseUtil takes its dialog title, option labels, toast text and denial messages from
 * here. processPermissionsResult chooses the denial message by request code, so removing or
 * renaming a resource here breaks that mapping at compile time.
 */
package app.permission2;

public final class PermissionStringRes {
    public static final int app_name = R.string.app_name;
    public static final int permission_activity_missing_note = R.string.permission_activity_missing_note;
    public static final int permission_audio = R.string.permission_audio;
    /**
     * The message for request code 0, and the starting value before the per-code switch in
     * processPermissionsResult.
     */
    public static final int permission_base_setting_desciption = R.string.permission_base_setting_desciption;
    /**
     * The denial message for request code 2, which requestCameraPermission uses.
     */
    public static final int permission_camear_setting_desciption = R.string.permission_camear_setting_desciption;
    public static final int permission_camera = R.string.permission_camera;
    public static final int permission_camera_chat = R.string.permission_camera_chat;
    /**
     * The denial message for request code 20.
     */
    public static final int permission_camera_chat_deny = R.string.permission_camera_chat_deny;
    public static final int permission_camera_record = R.string.permission_camera_record;
    public static final int permission_camera_record_gps = R.string.permission_camera_record_gps;
    public static final int permission_contact = R.string.permission_contact;
    public static final int permission_dialog_cancel = R.string.permission_dialog_cancel;
    public static final int permission_dialog_confirm = R.string.permission_dialog_confirm;
    /**
     * The denial message for request code 19.
     */
    public static final int permission_free_flow_desc = R.string.permission_free_flow_desc;
    public static final int permission_gps = R.string.permission_gps;
    /**
     * The label of the option that runs onKnowClicked in the settings dialog.
     */
    public static final int permission_know = R.string.permission_know;
    /**
     * The denial message for request codes 9, 12 and 21.
     */
    public static final int permission_ktv_setting_desciption = R.string.permission_ktv_setting_desciption;
    /**
     * The denial message for request code 25.
     */
    public static final int permission_live_setting_camera_reject_description = R.string.permission_live_setting_camera_reject_description;
    /**
     * The denial message for request code 7. It is also used for code 5 when a permission other
     * than coarse location was denied.
     */
    public static final int permission_live_setting_desciption = R.string.permission_live_setting_desciption;
    /**
     * The denial message for request code 23.
     */
    public static final int permission_live_setting_location_reject_description = R.string.permission_live_setting_location_reject_description;
    /**
     * The denial message for request code 26.
     */
    public static final int permission_live_setting_media_reject_description = R.string.permission_live_setting_media_reject_description;
    public static final int permission_location_storage = R.string.permission_location_storage;
    /**
     * The denial message for request codes 3, 11 and 13.
     */
    public static final int permission_micphone_setting_desciption = R.string.permission_micphone_setting_desciption;
    /**
     * The denial message for request code 8.
     */
    public static final int permission_minivideo_setting_desciption = R.string.permission_minivideo_setting_desciption;
    public static final int permission_mv_setting_desciption = R.string.permission_mv_setting_desciption;
    public static final int permission_ok = R.string.permission_ok;
    /**
     * The fallback message for the accepted request codes that have no case of their own: 4, 5, 22
     * and 36.
     */
    public static final int permission_other_settting_desciption = R.string.permission_other_settting_desciption;
    public static final int permission_phone_state = R.string.permission_phone_state;
    /**
     * The denial message for request codes 17, 18 and 27. Code 17 is the one
     * requestReadStoragePermission uses.
     */
    public static final int permission_read_system_photo = R.string.permission_read_system_photo;
    public static final int permission_record_camera_storage = R.string.permission_record_camera_storage;
    public static final int permission_record_storage = R.string.permission_record_storage;
    /**
     * The denial message for request codes 10 and 14.
     */
    public static final int permission_relay_game_setting_desciption = R.string.permission_relay_game_setting_desciption;
    /**
     * The denial message for request code 16, which requestWriteStoragePermission uses.
     */
    public static final int permission_save_photo = R.string.permission_save_photo;
    /**
     * The toast text shown when no Activity can open the app settings page.
     */
    public static final int permission_setting_activity_not_found = R.string.permission_setting_activity_not_found;
    public static final int permission_storage_phone_state = R.string.permission_storage_phone_state;
    public static final int permission_storage_snapshot = R.string.permission_storage_snapshot;
    /**
     * The title of the dialog built by showMissingPermissionDialog.
     */
    public static final int permission_tip = R.string.permission_tip;
    public static final int permission_title = R.string.permission_title;
    /**
     * The label of the option that opens the app's settings page through openAppSettings.
     */
    public static final int permission_to_go_setting = R.string.permission_to_go_setting;
    public static final int permission_top_popup_title = R.string.permission_top_popup_title;
    public static final int permission_write_external_storage = R.string.permission_write_external_storage;
    public static final int permission_write_external_storage_save_image = R.string.permission_write_external_storage_save_image;
}
