package lifecycle;

/**
 * Told when a dialog's window starts (is shown) and stops (is hidden).
 */
public interface DialogLifecycleListener {
    void onDialogStart();

    void onDialogStop();
}
