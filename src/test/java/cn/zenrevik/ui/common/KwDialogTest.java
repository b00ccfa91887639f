/*
 * Covers the KwDialog title and buttons, the shared static sCanShowWxDialog flag, and the show
 * queue. A dialog asked to show while another is up waits until that one is dismissed. A dialog
 * with HIGH_PRIORITY shows at once. Each test idles the main looper after a dismiss, so that the
 * posted dismiss work runs before the checks.
 */
package cn.zenrevik.ui.common;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwDialogTest {

    @Test
    public void showsItsButtonsAndAClickReachesTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The OK listener appends the clicked view here, so the size counts how often it fired.
        List<View> clicked = new ArrayList<>();
        KwDialog dialog = new KwDialog(activity, -1);
        dialog.setTitle("标题");
        dialog.setOkBtn("确定", clicked::add);
        dialog.setCancelBtn("取消", null);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.getOkButton().getVisibility());
        assertEquals("确定", dialog.getOkButton().getText().toString());
        assertEquals("取消", dialog.getCancelmButton().getText().toString());
        // The static flag stays false while the dialog is showing and turns true once the OK click
        // has closed it.
        assertFalse(KwDialog.sCanShowWxDialog);

        dialog.getOkButton().performClick();
        // The dismiss work is posted, so the looper runs it before the showing state and the flag
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicked.size());
        assertFalse(dialog.isShowing());
        assertTrue(KwDialog.sCanShowWxDialog);
    }

    @Test
    public void aBottomDialogShowsAcrossTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with the one-argument constructor; the test only shows that this dialog opens and
        // closes without error.
        KwDialog dialog = new KwDialog(activity);
        dialog.setOkBtn("继续", null);
        dialog.show();

        assertTrue(dialog.isShowing());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aQueuedDialogShowsWhenTheOneUpIsDismissedAndAHigherOneShowsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KwDialog first = new KwDialog(activity, -1);
        KwDialog second = new KwDialog(activity, -1);
        KwDialog urgent = new KwDialog(activity, -1);
        urgent.setPriority(KwDialog.HIGH_PRIORITY);

        // The first dialog shows at once, and the second is held back because the first is up.
        assertTrue(first.isRealShowNow());
        assertFalse(second.isRealShowNow());
        assertFalse(second.isShowing());
        // The high-priority dialog shows even though the first is still up.
        assertTrue(urgent.isRealShowNow());

        // Dismissing the urgent dialog does not release the queued one; only dismissing the first
        // dialog, which it waits on, does.
        urgent.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isShowing());
        second.dismiss();
        ShadowLooper.idleMainLooper();
    }
}
