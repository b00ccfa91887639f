/*
 * Accessibility event filter whose only check returns false for every host, view and event,
 * ignoring all three arguments.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;

public class AccessibilityEventFilter {

    public boolean filterEvent(@NonNull View host, @NonNull View view,
            @NonNull AccessibilityEvent accessEvent) {
        return false;
    }
}
