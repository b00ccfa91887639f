/*
 * Hook contract: intercept an activity, then receive the request code of the permission result.
 */
package app.popup;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface PermissionInterceptor {

    boolean intercept(@NotNull Activity activity);

    void onPermissionResult(int requestCode);

}
