/*
 * Tests ProgressDialogWrapper by reading its package-visible views (progressText, statusText,
 * cancelButton, progressView) after builder options and setProgress calls. Progress is passed as a
 * fraction and shown as a whole percentage. A value past 1 (3f here) switches the wrapper to a
 * completed state, which hides the cancel button and then ignores further progress.
 */
package kk.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogWrapperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The dialog shows the loading text and the percentage, then the completion state. */
    @Test
    public void progressRunsToCompletion() {
        ProgressDialogWrapper dialog = ProgressDialogWrapper.builder(activity)
                .setLoadingText("上传中")
                .create();
        // The inner dialog field is shown directly, and the wrapper's isShowing reports its state.
        dialog.dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("0%", dialog.progressText.getText().toString());
        assertEquals("上传中", dialog.statusText.getText().toString());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());

        dialog.setProgress(0.456f);
        // 0.456 shows as "45%", so the percentage is truncated rather than rounded, which would
        // give 46%. The progress view keeps the raw fraction.
        assertEquals("45%", dialog.progressText.getText().toString());
        assertEquals(0.456f, dialog.progressView.getProgress(), 0.0001f);

        dialog.setProgress(3f);
        assertTrue(dialog.completed);
        assertEquals("已完成", dialog.statusText.getText().toString());
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        // Once completed, progress is no longer taken.
        dialog.setProgress(0.2f);
        // The view reads 1, neither 3 nor 0.2, so the 3f was held at 1 on completion and the later
        // 0.2 was dropped.
        assertEquals(1f, dialog.progressView.getProgress(), 0f);
    }

    /** The cancel button cancels; without it and a footer the texts can be hidden. */
    @Test
    public void cancelButtonAndEmptyTexts() {
        boolean[] cancelled = {false};
        ProgressDialogWrapper dialog = ProgressDialogWrapper.builder(activity).create();
        // The cancel listener can be attached to the wrapper after create().
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.dialog.show();
        dialog.cancelButton.performClick();
        // The looper is drained so the dismissal that follows the cancel click has run before the
        // listener flag and isShowing are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());

        // Nothing is shown here. setCancelable(false) alone hides the cancel button, and a null
        // loading text hides the status text.
        ProgressDialogWrapper quiet = ProgressDialogWrapper.builder(activity)
                .setCancelable(false).setLoadingText(null).create();
        assertEquals(View.GONE, quiet.cancelButton.getVisibility());
        assertEquals(View.GONE, quiet.statusText.getVisibility());
    }
}
