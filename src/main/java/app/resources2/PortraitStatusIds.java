/*
 * Holds two fixed int identifiers that other code refers to by name.
 */
package app.resources2;

public final class PortraitStatusIds {
    public static final int kk_array_portrait_user_status_icon = 2130903040;

    public static final int kk_array_portrait_user_status_size = 2130903041;
}
