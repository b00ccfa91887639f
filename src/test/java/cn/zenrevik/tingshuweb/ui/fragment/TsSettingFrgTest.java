/*
 * Checks that the settings page switches write their values to ConfigStore. The page is shown
 * through the navigator and the main looper is idled before its view is read. Each switch is found
 * inside its KwSettingItem by a tree search, then clicked, and the stored boolean and any
 * dependent row visibility are checked.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.utils.KwSettingItem;

/** The settings page on the main screen: its switches write their settings. */
@RunWith(RobolectricTestRunner.class)
public class TsSettingFrgTest {

    /**
     * Depth-first search that checks the view itself first, then its children in order, and
     * returns the first Switch found, or null if there is none.
     */
    private static Switch switchOf(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = switchOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSwitchesChangeTheirSettings() {
        Robolectric.buildActivity(MainActivity.class).setup();
        FragmentNavigator.getInstance().showFragment(new TsSettingFrg());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View page = FragmentNavigator.getInstance().getTopFragment().getView();
        KwSettingItem bigPicture = page.findViewById(R.id.artist_big_pic);
        View autoBigPicture = page.findViewById(R.id.auto_get_artist_big_pic);
        KwSettingItem lockScreen = page.findViewById(R.id.lockscreen);
        // The big-picture setting starts on, and while it is on its dependent auto-fetch row is
        // visible.
        assertTrue(bigPicture.getCheckedStatus());
        assertEquals(View.VISIBLE, autoBigPicture.getVisibility());

        switchOf(bigPicture).performClick();
        // The default passed is true, so reading false proves the click stored the value; turning
        // it off also hides the dependent row.
        assertFalse(ConfigStore.getBoolean("", "artist_big_picture_enable", true));
        assertEquals(View.GONE, autoBigPicture.getVisibility());

        assertTrue(lockScreen.getCheckedStatus());
        switchOf(lockScreen).performClick();
        // The defaults here are the opposite of the expected values (true, then false), so each
        // assertion passes only if the click actually wrote the setting.
        assertFalse(ConfigStore.getBoolean("", "lock_screen", true));
        switchOf(lockScreen).performClick();
        assertTrue(ConfigStore.getBoolean("", "lock_screen", false));
    }
}
