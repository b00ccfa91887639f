/*
 * View IDs held as compile-time int constants. Java inlines static final int values into every
 * class that uses them, so a changed value here is not seen by those classes until they are
 * recompiled. Each constant is a single fixed int with no lookup at run time.
 */
package app.resources5;

public final class IdRes2 {
    public static final int clear_cache = 2131296582;

    public static final int clear_cache_bundle_name = 2131296583;

    public static final int force_download_last_switch = 2131296777;

    public static final int force_download_last_status = 2131296776;

    public static final int force_evvivo_ssr_on_switch = 2131296778;

    public static final int force_evvivo_ssr_status = 2131296779;

    public static final int evvivo_debug_status_switch = 2131296847;

    public static final int evvivo_debug_status = 2131296846;

    public static final int evvivo_debug_log_status = 2131296845;

    public static final int input_evvivo_url = 2131296891;

    public static final int jump_evvivo = 2131296927;

    public static final int project_version = 2131297368;

    public static final int param = 2131297323;

    public static final int query_cache_version = 2131297382;

    public static final int remote_debug_status = 2131297440;

    public static final int remote_debug_switch = 2131297441;

    public static final int remote_server_url = 2131297442;

    public static final int save_remote_server_url = 2131297476;

    public static final int toast_download_success_switch = 2131297868;

}
