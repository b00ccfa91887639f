/*
 * Re-exports the tv_description and tv_title view ids as constants.
 */
package app.permission2;

public final class PermissionIdRes {
    public static final int tv_description = R.id.tv_description;
    public static final int tv_title = R.id.tv_title;
}
