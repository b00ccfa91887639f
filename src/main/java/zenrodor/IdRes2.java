/*
 * Holds int constants that identify views for the loading, empty-state, network-error, container
 * and keyboard areas. Some are set where they are declared and the rest in the static block. Every
 * one is static final and does not change after the class initializes.
 */
package zenrodor;

public final class IdRes2 {
   /**
    * Fields given a literal here are compile-time constants, so classes that use them copy in the
    * value, and changing one means rebuilding those classes.
    */
   public static final int activity_root_view = 2131296393;
   public static final int fragment_evvivo_container;
   public static final int evvivo_loading_view = 2131296848;
   public static final int evvivo_widget_empty_btn;
   public static final int evvivo_widget_empty_desc = 2131296850;
   public static final int evvivo_widget_empty_img = 2131296851;
   public static final int evvivo_widget_empty_title = 2131296852;
   public static final int loading_bar = 2131297068;
   public static final int loading_text = 2131297071;
   public static final int network_error_view = 2131297255;
   public static final int webview_fragment_keyboard_bg;
   public static final int webview_fragment_keyboard_holder;
   public static final int webview_fragment_keyboard_layout;

   static {
      // Fields assigned here are not compile-time constants, so callers read them at run time
      // through this class and need no rebuild when they change.
      fragment_evvivo_container = 2131296783;
      evvivo_widget_empty_btn = 2131296849;
      webview_fragment_keyboard_bg = 2131298025;
      webview_fragment_keyboard_holder = 2131298027;
      webview_fragment_keyboard_layout = 2131298028;
   }
}
