/*
 * Lets an object take an OnFinishedListener; the parameter is marked nullable, so null is an
 * accepted argument.
 */
package app.span;

import org.jetbrains.annotations.Nullable;

public interface FinishedCallbackHolder {
    void setOnFinishedListener(@Nullable OnFinishedListener onFinishedListener);
}
