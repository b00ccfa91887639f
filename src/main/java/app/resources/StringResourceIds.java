/*
 * Exposes nine string resource ids from R.string as constants of this class, so callers can refer
 * to them without touching R directly.
 */
package app.resources;

public final class StringResourceIds {

    /**
     * Each constant holds the same value as the R.string field with the same name.
     */
    public static final int app_no_network = R.string.app_no_network;
    public static final int app_ok = R.string.app_ok;
    public static final int download_apk_error_try_again = R.string.download_apk_error_try_again;
    public static final int download_apk_error_try_again_now = R.string.download_apk_error_try_again_now;
    public static final int download_error_try_again = R.string.download_error_try_again;
    public static final int install_error_no_instead = R.string.install_error_no_instead;
    public static final int new_version_title = R.string.new_version_title;
    public static final int update_apk_now = R.string.update_apk_now;
    public static final int update_cost_flow = R.string.update_cost_flow;



}
