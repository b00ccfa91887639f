/*
 * Re-exports the custom_pop layout resource id as a constant.
 */
package app.permission2;

public final class PermissionLayoutRes {
    public static final int custom_pop = R.layout.custom_pop;
}
