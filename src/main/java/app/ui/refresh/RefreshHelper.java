/*
 * A static attach that takes a RefreshController; its body is empty, so calls have no effect.
 */
package app.ui.refresh;

public final class RefreshHelper {

    public static void attach(RefreshController controller) {
    }
}
