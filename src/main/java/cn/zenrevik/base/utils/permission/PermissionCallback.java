package cn.zenrevik.base.utils.permission;

/** The outcome of one permission request. */
public interface PermissionCallback {
    /** Every permission asked for is granted. */
    void onSuccess(int requestCode);

    /** At least one permission was refused; grantResults is in the order of permissions. */
    void onFail(int requestCode, String[] permissions, int[] grantResults);

    /** The user turned the request down before the system asked. */
    default void onCancel(int requestCode) {
    }
}
