/*
 * Aliases for layout resource IDs from R.layout. fragment_container here is a layout, while
 * ViewResIds has a view ID with the same name; the two are not interchangeable.
 */
package app.ui2;

public final class LayoutResIds {

    public static final int activity_webview_debug = R.layout.activity_webview_debug;
    public static final int fragment_container = R.layout.fragment_container;
    public static final int fragment_webview = R.layout.fragment_webview;
    public static final int keyboard_fragment = R.layout.keyboard_fragment;
    public static final int keyboard_height_provider_empty = R.layout.keyboard_height_provider_empty;
    public static final int popup_big_horn_view = R.layout.popup_big_horn_view;
    public static final int webview_loading_layout = R.layout.webview_loading_layout;
    public static final int webview_widget_common_title_bar = R.layout.webview_widget_common_title_bar;
    public static final int widget_name_layout = R.layout.widget_name_layout;
}
