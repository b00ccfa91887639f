/*
 * Shows the privacy dialog on a Robolectric activity, clicks one of its buttons found by its text,
 * and checks the answer passed to the callback and the install tag kept by InstallTagManager.
 * Agreeing records the install, so the next showPrivacyDialog returns false. Choosing basic mode
 * answers false and leaves the app a first install.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppContextHolder2;
import app.filepath.InstallTagManager;
import com.tencent.base.Global;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogWrapperTest {

    private Activity activity;

    @Before
    public void setUp() {
        Global.q(RuntimeEnvironment.getApplication());
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
        // Deleting the tag file makes each test start as a first install.
        new File(InstallTagManager.INSTANCE.getInstallTagFilePath()).delete();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given
     * string, and returns null when none matches.
     */
    private static TextView find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void firstInstallAsksAndAgreeingMarksTheInstall() {
        List<Boolean> answers = new ArrayList<>();
        // It returns true here because this is a first install and the dialog is shown.
        assertTrue(PrivacyDialogWrapper.INSTANCE.showPrivacyDialog(activity, accepted -> {
            answers.add(accepted);
            return Unit.INSTANCE;
        }));
        Dialog shown = ShadowDialog.getLatestDialog();
        find(shown.getWindow().getDecorView(), "同意").performClick();
        // The main looper is idled so that any work the click posts runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), answers);
        assertFalse(InstallTagManager.INSTANCE.isFirstInstall());
        // a later start does not ask again
        assertFalse(PrivacyDialogWrapper.INSTANCE.showPrivacyDialog(activity, accepted -> Unit.INSTANCE));
    }

    @Test
    public void basicModeAnswersNoAndKeepsAsking() {
        List<Boolean> answers = new ArrayList<>();
        PrivacyDialogWrapper.INSTANCE.showPrivacyDialog(activity, accepted -> {
            answers.add(accepted);
            return Unit.INSTANCE;
        });
        Dialog shown = ShadowDialog.getLatestDialog();
        // The second button enters basic mode, which answers false and writes no install tag.
        find(shown.getWindow().getDecorView(), "不同意，进入基本功能模式").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false), answers);
        assertTrue(InstallTagManager.INSTANCE.isFirstInstall());
    }
}
