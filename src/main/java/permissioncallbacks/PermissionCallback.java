package permissioncallbacks;

/**
 * The answer to a permission request: onGranted when every asked permission was granted,
 * onDenied otherwise.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();

    public abstract void onDenied();
}
