/*
 * Names the action strings that a Ts web page's message may carry, and gathers into
 * SUPPORTED_ACTIONS every one whose constant does not start with LEGACY_. Only the string value
 * travels with a page, so renaming a constant does no harm, but changing a value cuts off pages
 * that send the old one. Many values differ from their constant's name, so trace a page's action
 * by searching for its value. SUPPORTED_ACTIONS is a HashSet, looked up by exact, case-sensitive
 * string.
 */
package cn.zenrevik.tingshuweb.web.constant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The actions that the Ts web pages send to {@code TsJavaScriptInterfaceEx} (the "action" of the
 * page's message). Where the Kw side's bridge ({@code ui.utils.JsActionTask}) takes the same
 * action, the string is the Kw side's; the rest are the constant's name in lower case.
 */
public final class JsActions {
    /**
     * CHECK_SUPPORT is itself in SUPPORTED_ACTIONS, so asking about check_support finds it; the
     * set holds values, so asking about the name CHECK_SUPPORT in capitals finds nothing.
     */
    public static final String CHECK_SUPPORT = "check_support";
    public static final String OPEN_BOOK_DETAIL = "open_book_detail";
    /**
     * The book and chapter actions keep their constant's name in lower case: PLAY_CHAPTER is
     * play_chapter, and DOWNLOAD_CHAPTERS is download_chapters, plural.
     */
    public static final String PLAY_BOOK = "play_book";
    public static final String PLAY_CHAPTER = "play_chapter";
    public static final String DOWNLOAD_BOOK = "download_book";
    public static final String DOWNLOAD_CHAPTERS = "download_chapters";
    public static final String SET_TYPE_NAME = "set_type_name";
    public static final String OPEN_CATEGORY = "open_category";
    /**
     * Here the value parts from the name: OPEN_ARTIST is goto_artist_page and SUBSCRIBE_BOOK is
     * control_subscribe, so looking for open_artist or subscribe_book matches nothing.
     */
    public static final String OPEN_ARTIST = "goto_artist_page";
    public static final String SUBSCRIBE_BOOK = "control_subscribe";
    public static final String RELOAD_PAGE = "reload_page";
    /**
     * These two values are mixed case, control_StopRecorder and control_StartMediaPlayer, and the
     * set's lookup is case-sensitive, so control_stoprecorder would not match.
     */
    public static final String STOP_RECORD = "control_StopRecorder";
    public static final String START_PLAYBACK = "control_StartMediaPlayer";
    public static final String CLOSE_PAGE = "close_page";
    public static final String OPEN_PAGE = "control_inapp_url";
    public static final String OPEN_NEW_PAGE = "control_loadnewpage";
    public static final String OPEN_SEARCH = "open_search";
    /**
     * The first two LEGACY_ actions; like every LEGACY_ constant, their value is the name in lower
     * case, and none of them is in SUPPORTED_ACTIONS.
     */
    public static final String LEGACY_SHOW_DIALOG = "legacy_show_dialog";
    public static final String LEGACY_HIDE_DIALOG = "legacy_hide_dialog";
    public static final String GET_DEVICE_INFO = "control_get_deviceinfo";
    /**
     * ENABLE_URL_FLAG carries control_outapp_url, while its _COMPAT twin carries its own
     * lower-case name; both are in SUPPORTED_ACTIONS, so either value passes the check.
     * OPEN_MALL_VIP, CLOSE_WEB and PLAY_PREVIOUS follow the same pattern.
     */
    public static final String ENABLE_URL_FLAG = "control_outapp_url";
    public static final String ENABLE_URL_FLAG_COMPAT = "enable_url_flag_compat";
    public static final String SHOW_COMMENT = "goto_client_comment";
    public static final String LEGACY_PLAY_MUSIC = "control_playselect";
    public static final String LEGACY_PLAY_MV = "control_playmv";
    public static final String LEGACY_PLAY_RADIO = "control_playdt";
    /**
     * The two key-value values differ only by the get in data_getkeyvalue, so swapping them swaps
     * the two actions.
     */
    public static final String SAVE_KEY_VALUE = "data_keyvalue";
    public static final String GET_KEY_VALUE = "data_getkeyvalue";
    public static final String OPEN_HISTORY = "open_history";
    public static final String LEGACY_OPEN_MUSIC_LIB = "legacy_open_music_lib";
    public static final String LEGACY_OPEN_RANK = "legacy_open_rank";
    public static final String LEGACY_OPEN_SINGER = "legacy_open_singer";
    public static final String OPEN_ALBUM = "goto_album_page";
    public static final String SHOW_MENU = "control_song_more_operation";
    public static final String OPEN_SETTINGS = "open_settings";
    public static final String OPEN_DEFAULT_PAGE = "open_default_page";
    public static final String LOGIN = "control_login";
    public static final String LOGOUT = "logout";
    public static final String LOAD_URL_IN_BACKGROUND = "load_url_in_background";
    public static final String OPEN_MALL_VIP = "open_mall_vip";
    public static final String OPEN_MALL_VIP_COMPAT = "open_mall_vip_compat";
    public static final String REFRESH_VIP = "refresh_vip";
    public static final String GET_USER_INFO = "pay_getuesrinfo";
    public static final String OPEN_VIP_CENTER = "open_vip_center";
    public static final String PAY_ALIPAY = "pay_start_aliclient";
    public static final String PAY_WXPAY = "pay_start_wxclient";
    public static final String SHOW_LOADING = "start_load_dialog";
    public static final String CANCEL_LOADING = "cancel_load_dialog";
    public static final String CHECK_PAY_AVAILABLE = "is_compatible_client_pay";
    public static final String OPEN_COUPON = "open_coupon";
    public static final String OPEN_TAB_HOME = "control_gohome";
    public static final String OPEN_RECHARGE = "open_recharge";
    /**
     * PAY_ALIPAY_RENEWAL adds _renewal to PAY_ALIPAY's value, while PAY_ALIPAY_RENEWAL2 is a
     * separate action whose value is its own name; the WXPAY pair below follows the same pattern,
     * and all four are supported.
     */
    public static final String PAY_ALIPAY_RENEWAL = "pay_start_aliclient_renewal";
    public static final String PAY_ALIPAY_RENEWAL2 = "pay_alipay_renewal2";
    public static final String PAY_WXPAY_RENEWAL = "pay_start_wxclient_renewal";
    public static final String PAY_WXPAY_RENEWAL2 = "pay_wxpay_renewal2";
    public static final String GET_VIP_INFO = "pay_getvipinfo";
    /**
     * LEGACY_PAY_SMS and the three LEGACY_BUY_ actions are left out of SUPPORTED_ACTIONS, while
     * BUY_BOOK and BUY_CHAPTERS, which sit among them, are in it.
     */
    public static final String LEGACY_PAY_SMS = "legacy_pay_sms";
    public static final String BUY_BOOK = "buy_book";
    public static final String LEGACY_BUY_SONG = "legacy_buy_song";
    public static final String LEGACY_BUY_ALBUM = "legacy_buy_album";
    public static final String LEGACY_BUY_MV = "legacy_buy_mv";
    public static final String BUY_CHAPTERS = "buy_chapters";
    /**
     * Four login actions with four different values; only LOGIN_WITH_SCHEME's value is its
     * lower-case name, and all four are apart from LOGIN's control_login.
     */
    public static final String LOGIN_WITH_CALLBACK = "child_goto_login";
    public static final String LOGIN_WITH_SCHEME = "login_with_scheme";
    public static final String SHOW_LOGIN_DIALOG = "goto_sign_login_page";
    public static final String OPEN_LOGIN_PAGE = "goto_login_page";
    /**
     * Four share values start with fs_ and none of them matches its constant's name; SHARE_PICTURE
     * alone is share_picture.
     */
    public static final String SHARE_MENU = "fs_weixinhy";
    public static final String SHARE_PANEL = "fs_weixin";
    public static final String SHARE_PICTURE = "share_picture";
    public static final String SHARE_LINK = "fs_qzone";
    public static final String SHARE_TEXT = "fs_sina";
    public static final String BROWSE_PHOTOS = "control_showPhotoAlbum";
    public static final String GET_PLAY_INFO = "get_play_info";
    public static final String BIND_PHONE = "bind_phone";
    public static final String LEGACY_BIND_ACCOUNT = "legacy_bind_account";
    public static final String GET_LOGIN_INFO = "control_getmyinfo";
    public static final String LEGACY_OPEN_KSING = "legacy_open_ksing";
    public static final String LEGACY_OPEN_LIVE = "legacy_open_live";
    public static final String LEGACY_OPEN_GAME = "legacy_open_game";
    public static final String GET_APP_INFO = "control_getversion";
    public static final String OPEN_TOPIC = "open_topic";
    public static final String LEGACY_OPEN_LISTEN_PLAN = "legacy_open_listen_plan";
    public static final String LEGACY_OPEN_RADIO = "legacy_open_radio";
    public static final String LEGACY_OPEN_VIDEO = "legacy_open_video";
    public static final String LEGACY_OPEN_SHOW = "legacy_open_show";
    public static final String SHOW_MESSAGE = "show_message";
    public static final String OPEN_GIFT = "open_gift";
    public static final String START_TIMER = "start_timer";
    public static final String STOP_TIMER = "stop_timer";
    public static final String REFRESH_SERVICE = "refresh_service";
    /**
     * LEGACY_CLOSE is left out of SUPPORTED_ACTIONS, while CLOSE_WEB, CLOSE_WEB_COMPAT and
     * CLOSE_PAGE are in it.
     */
    public static final String LEGACY_CLOSE = "legacy_close";
    public static final String CLOSE_WEB = "close_cur_webfragment";
    public static final String CLOSE_WEB_COMPAT = "close_web_compat";
    public static final String CHECK_AD_FREE = "check_ad_free";
    public static final String PLAY_NEXT = "control_play_next";
    public static final String PLAY_PREVIOUS = "control_play_pre";
    public static final String PLAY_PREVIOUS_COMPAT = "play_previous_compat";
    public static final String TOGGLE_PLAY = "control_play_or_pause";
    /**
     * SHOW_TOAST and SHOW_TOAST_TEXT are separate actions, show_child_toast and control_toast, and
     * both are supported.
     */
    public static final String SHOW_TOAST = "show_child_toast";
    public static final String REQUEST_NOTICE = "request_notice";
    public static final String GET_PLAY_STATE = "get_play_state";
    public static final String SHOW_TOAST_TEXT = "control_toast";
    public static final String OPEN_NEW_USER_PAGE = "goto_newuser_page";
    public static final String GET_PLAY_LIST = "get_play_list";
    public static final String REPORT_AD_CHANNEL = "goto_showhall";
    public static final String LEGACY_INSTALL_APP = "legacy_install_app";
    public static final String CHECK_APP_INSTALLED = "get_app_installinfo";
    public static final String QUERY_PAY_STATE = "query_pay_state";
    public static final String LEGACY_DOWNLOAD_APP = "legacy_download_app";
    public static final String LEGACY_OPEN_APP = "legacy_open_app";
    /**
     * REGISTER_NOTIFY is supported; the unregister and clear actions after it are LEGACY_ ones and
     * are not, so only registering passes a support check.
     */
    public static final String REGISTER_NOTIFY = "control_getnotifyinfo";
    public static final String LEGACY_UNREGISTER_NOTIFY = "legacy_unregister_notify";
    public static final String LEGACY_CLEAR_NOTIFY = "legacy_clear_notify";
    public static final String GET_CONFIG = "control_get_appconfig";
    public static final String LEGACY_SET_CONFIG = "legacy_set_config";
    public static final String SET_TITLE = "set_title";
    public static final String GET_HEADSET_STATE = "head_set_connected";
    public static final String CLOSE_SLIDE_EXIT = "close_slide_exit";
    public static final String CLOSE_AND_SEND_RESULT = "close_and_send_result";
    public static final String LEGACY_SET_TITLE_BAR = "legacy_set_title_bar";
    public static final String OPEN_POPUP_PAGE = "control_popupview";
    public static final String MARK_NEW_USER_SONG_LIST = "mark_new_user_song_list";
    public static final String OPEN_USER_FEATURE = "goto_user_main_page";
    public static final String GET_CLIPBOARD = "get_clipboard_content";
    public static final String GET_DEVICE_AUTH = "get_device_auth";
    public static final String SAVE_IMAGE = "control_takephoto";
    /**
     * SEND_LOG's value is rcmlog, not send_log.
     */
    public static final String SEND_LOG = "rcmlog";
    public static final String REGISTER_EVENT_CALLBACK = "register_event_callback";
    /**
     * CALL_MODULE is the last constant. SUPPORTED_ACTIONS below lists every non-LEGACY_ constant
     * again in this order and is not built from them, so a new action needs an entry there too, or
     * it stays unsupported.
     */
    public static final String CALL_MODULE = "call_module";

    /** What {@link #CHECK_SUPPORT} answers true for: every action but the legacy ones, which do nothing. */
    public static final Set<String> SUPPORTED_ACTIONS = new HashSet<String>(Arrays.asList(
            CHECK_SUPPORT,
            OPEN_BOOK_DETAIL,
            PLAY_BOOK,
            PLAY_CHAPTER,
            DOWNLOAD_BOOK,
            DOWNLOAD_CHAPTERS,
            SET_TYPE_NAME,
            OPEN_CATEGORY,
            OPEN_ARTIST,
            SUBSCRIBE_BOOK,
            RELOAD_PAGE,
            STOP_RECORD,
            START_PLAYBACK,
            CLOSE_PAGE,
            OPEN_PAGE,
            OPEN_NEW_PAGE,
            OPEN_SEARCH,
            GET_DEVICE_INFO,
            ENABLE_URL_FLAG,
            ENABLE_URL_FLAG_COMPAT,
            SHOW_COMMENT,
            SAVE_KEY_VALUE,
            GET_KEY_VALUE,
            OPEN_HISTORY,
            OPEN_ALBUM,
            SHOW_MENU,
            OPEN_SETTINGS,
            OPEN_DEFAULT_PAGE,
            LOGIN,
            LOGOUT,
            LOAD_URL_IN_BACKGROUND,
            OPEN_MALL_VIP,
            OPEN_MALL_VIP_COMPAT,
            REFRESH_VIP,
            GET_USER_INFO,
            OPEN_VIP_CENTER,
            PAY_ALIPAY,
            PAY_WXPAY,
            SHOW_LOADING,
            CANCEL_LOADING,
            CHECK_PAY_AVAILABLE,
            OPEN_COUPON,
            OPEN_TAB_HOME,
            OPEN_RECHARGE,
            PAY_ALIPAY_RENEWAL,
            PAY_ALIPAY_RENEWAL2,
            PAY_WXPAY_RENEWAL,
            PAY_WXPAY_RENEWAL2,
            GET_VIP_INFO,
            BUY_BOOK,
            BUY_CHAPTERS,
            LOGIN_WITH_CALLBACK,
            LOGIN_WITH_SCHEME,
            SHOW_LOGIN_DIALOG,
            OPEN_LOGIN_PAGE,
            SHARE_MENU,
            SHARE_PANEL,
            SHARE_PICTURE,
            SHARE_LINK,
            SHARE_TEXT,
            BROWSE_PHOTOS,
            GET_PLAY_INFO,
            BIND_PHONE,
            GET_LOGIN_INFO,
            GET_APP_INFO,
            OPEN_TOPIC,
            SHOW_MESSAGE,
            OPEN_GIFT,
            START_TIMER,
            STOP_TIMER,
            REFRESH_SERVICE,
            CLOSE_WEB,
            CLOSE_WEB_COMPAT,
            CHECK_AD_FREE,
            PLAY_NEXT,
            PLAY_PREVIOUS,
            PLAY_PREVIOUS_COMPAT,
            TOGGLE_PLAY,
            SHOW_TOAST,
            REQUEST_NOTICE,
            GET_PLAY_STATE,
            SHOW_TOAST_TEXT,
            OPEN_NEW_USER_PAGE,
            GET_PLAY_LIST,
            REPORT_AD_CHANNEL,
            CHECK_APP_INSTALLED,
            QUERY_PAY_STATE,
            REGISTER_NOTIFY,
            GET_CONFIG,
            SET_TITLE,
            GET_HEADSET_STATE,
            CLOSE_SLIDE_EXIT,
            CLOSE_AND_SEND_RESULT,
            OPEN_POPUP_PAGE,
            MARK_NEW_USER_SONG_LIST,
            OPEN_USER_FEATURE,
            GET_CLIPBOARD,
            GET_DEVICE_AUTH,
            SAVE_IMAGE,
            SEND_LOG,
            REGISTER_EVENT_CALLBACK,
            CALL_MODULE));

    /**
     * The private constructor keeps the class from being instantiated; it holds only the constants
     * and the set.
     */
    private JsActions() {
    }
}
