/*
 * Holds four layout id constants. All are assigned in the static block, so they are not
 * compile-time constants and callers read them at run time after the class initializes.
 */
package zenrodor;

public final class LayoutRes2 {
   public static final int fragment_evvivo_instance;
   public static final int fragment_evvivo_loading;
   public static final int fragment_network_error;
   public static final int evvivo_container_layout;

   static {
      fragment_evvivo_instance = 2131492975;
      fragment_evvivo_loading = 2131492976;
      fragment_network_error = 2131492978;
      evvivo_container_layout = 2131492985;
   }
}
