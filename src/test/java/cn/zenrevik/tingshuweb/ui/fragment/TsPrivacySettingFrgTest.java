/*
 * Checks the recommendation switch on the privacy page. Turning it off asks first in a dialog:
 * cancel leaves it on and OK turns it off. Turning it back on takes effect at once with no dialog,
 * and also leaves the ad recommendation open. Each check compares both the stored state through
 * isRecommendOpen and the switch's checked state.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.utils.KwSettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TsPrivacySettingFrgTest {

    /**
     * Depends on the row's layout: the first child must be a ViewGroup whose second child is the
     * Switch, otherwise the cast or index fails.
     */
    private static Switch switchOf(KwSettingItem item) {
        return (Switch) ((android.view.ViewGroup) item.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void turningRecommendationOffAsksFirstAndTurningItOnDoesNot() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TsPrivacySettingFrg page = TsPrivacySettingFrg.getInstance("设置");
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();
        KwSettingItem item = page.getView().findViewById(R.id.check_recommend);
        assertTrue(TsPrivacySettingFrg.isRecommendOpen());
        assertTrue(switchOf(item).isChecked());

        switchOf(item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is showing, nothing has changed yet; the setting waits for the answer.
        assertTrue(TsPrivacySettingFrg.isRecommendOpen());
        dialog.findViewById(R.id.cancel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TsPrivacySettingFrg.isRecommendOpen());
        // Cancel also sets the switch back to checked, not only the stored setting.
        assertTrue(switchOf(item).isChecked());

        switchOf(item).performClick();
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn);
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(TsPrivacySettingFrg.isRecommendOpen());
        assertFalse(switchOf(item).isChecked());

        // No dialog and no idle are needed here: the assertions run right after the click.
        switchOf(item).performClick();
        assertTrue(TsPrivacySettingFrg.isRecommendOpen());
        assertTrue(switchOf(item).isChecked());
        assertTrue(TsPrivacySettingFrg.isRecommendAdOpen());
    }
}
