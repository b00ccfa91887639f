/*
 * Callback for a login or register flow: a result, which may be null, or a cancel.
 */
package app.login2;

import org.jetbrains.annotations.Nullable;

public interface LoginListener {
    void onResult(@Nullable LoginRegisterResult result);

    void onCancel();
}
