/*
 * Drives the settings page inside a Robolectric main activity. A click on the download-folder row
 * must push DownDirSetFragment. A click on that page's phone-storage panel must then write that
 * storage directory into the download save_path setting and move the check mark from the
 * other-folder mark onto the phone-storage mark.
 */
package cn.zenrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.ui.fragment.TsSettingFrg;

/** The settings page's download-folder row opens the folder page, whose phone-storage panel becomes the download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownDirSetFragmentTest {

    @Test
    public void thePhoneStorageBecomesTheDownloadFolder() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The save path is set to a folder that no panel matches, so the page opens with the
        // other-folder mark showing, as asserted below, and the later move of the mark can be
        // seen.
        ConfigStore.setString("download", "save_path", "/nowhere", false);
        FragmentNavigator.getInstance().showFragment(new TsSettingFrg());
        // Idling the main looper runs the pending fragment transaction, so the settings page has a
        // view to click in before findViewById is called.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        FragmentNavigator.getInstance().getTopFragment().getView().findViewById(R.id.download_directory_setting).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof DownDirSetFragment);
        View page = FragmentNavigator.getInstance().getTopFragment().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.other_dir_check).getVisibility());

        page.findViewById(R.id.inner_sd_panel).performClick();
        // The setting is read right after the click with no looper idle, so the panel's click is
        // expected to write save_path within the click itself.
        assertEquals(PathUtils.getDirectory(21), ConfigStore.getString("download", "save_path", ""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.inter_sd_check).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.other_dir_check).getVisibility());
    }
}
