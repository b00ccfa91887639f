/*
 * Supplies fixed flag values that ignore the given app info.
 */
package app.transport;

public final class AppConstants
{
    public static int getDefaultFlags(AppInfo info)
    {
        return 0;
    }

    public static int getAllFlags(AppInfo info)
    {
        return 31;
    }
}
