package cn.zenrevik.base.utils.permission;

/**
 * Decides what happens before the system is asked again for a permission the user has refused
 * before: {@code proceed} asks the system, {@code cancel} gives the request up.
 */
public interface PermissionRationale {
    void onRationale(String[] permissions, Runnable proceed, Runnable cancel);
}
