/*
 * Republishes view ids from the app's R under the same names, grouped by the screens that look
 * them up. Each field copies its R.id value, so a caller gets the very id the inflated layouts
 * use, and an id dropped from the layouts stops this file from compiling.
 */
package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids (the design dialogs, the mine tab, the account page), as the app's R holds them.
 */
public final class IdRes {
    /**
     * The names must match ids declared in the dialog layouts, since R's id fields are generated
     * from those declarations.
     */
    public static final int kk_dialog_component_header = R.id.kk_dialog_component_header;
    public static final int kk_dialog_close_icon = R.id.kk_dialog_close_icon;

    // The ad SDK's cyclic banner.
    public static final int tme_ad_view_pager_ll = R.id.tme_ad_view_pager_ll;
    public static final int tme_ad_indicator_layout = R.id.tme_ad_indicator_layout;
    public static final int tme_ad_cyclic_indicator = R.id.tme_ad_cyclic_indicator;
    public static final int tme_ad_icon_page_indicator = R.id.tme_ad_icon_page_indicator;

    // The mine tab and the account and safety page.
    public static final int debug_uid = R.id.debug_uid;
    /**
     * The mine tab's ids follow; as R holds one id per name, two layouts that declare the same
     * name share the one value here.
     */
    public static final int album_cover = R.id.album_cover;
    public static final int btn_login = R.id.btn_login;
    public static final int empty_history = R.id.empty_history;
    public static final int fl_collect = R.id.fl_collect;
    public static final int if_login = R.id.if_login;
    public static final int ll_anonymousType = R.id.ll_anonymousType;
    public static final int ll_feedback = R.id.ll_feedback;
    public static final int ll_history = R.id.ll_history;
    public static final int ll_history_scroll = R.id.ll_history_scroll;
    public static final int ll_log = R.id.ll_log;
    public static final int ll_login = R.id.ll_login;
    public static final int ll_notice = R.id.ll_notice;
    public static final int ll_setting = R.id.ll_setting;
    public static final int ll_wns = R.id.ll_wns;
    public static final int rl_history = R.id.rl_history;
    public static final int scrollview = R.id.scrollview;
    public static final int tv_anonymous = R.id.tv_anonymous;
    public static final int tv_collect = R.id.tv_collect;
    public static final int tv_history = R.id.tv_history;
    public static final int tv_like = R.id.tv_like;
    public static final int tv_more = R.id.tv_more;
    public static final int tv_setting_red = R.id.tv_setting_red;
    public static final int tv_system_red = R.id.tv_system_red;
    public static final int user_img = R.id.user_img;
    public static final int user_name = R.id.user_name;
    public static final int user_page_title = R.id.user_page_title;
    /**
     * The account and safety page's ids start here and run to tv_wx.
     */
    public static final int account_title = R.id.account_title;
    public static final int ll_bind_phone = R.id.ll_bind_phone;
    public static final int ll_bind_qq = R.id.ll_bind_qq;
    public static final int ll_bind_wx = R.id.ll_bind_wx;
    public static final int ll_logoff = R.id.ll_logoff;
    public static final int tv_phone = R.id.tv_phone;
    public static final int tv_qq = R.id.tv_qq;
    public static final int tv_wx = R.id.tv_wx;

    // The Jalderel page activity's container.
    public static final int kr_container = R.id.kr_container;

    /**
     * Private, so no other class can make an instance and only the constants are used.
     */
    private IdRes() {
    }
}
