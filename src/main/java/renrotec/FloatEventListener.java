/*
 * Callback for touch-down and touch-up on a view, its showing and dismissal, and display changes,
 * where the tag and view may be null.
 */
package renrotec;

import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FloatEventListener {

    public void onTouchDown(@NotNull View view, @NotNull MotionEvent motionEvent);

    public void onTouchUp(@NotNull View view, @NotNull MotionEvent motionEvent);

    public void onShow(@NotNull View view);

    public void dismiss();

    public void onDisplayChanged(boolean isInside, @Nullable String tag, @Nullable View view);
}
