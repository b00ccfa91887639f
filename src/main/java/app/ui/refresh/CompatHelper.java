/*
 * Two static methods that each take two strings; both bodies are empty, so calls do nothing.
 */
package app.ui.refresh;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CompatHelper {

    public static void logFirst(String s, String s1) {
    }

    public static void logSecond(final String TAG, final String str) {
    }
}
