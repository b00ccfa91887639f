/*
 * Opens the directory picker on a path that does not exist and checks that it falls back to the
 * folder PathUtils gives for 2. The test then taps save and checks that the callback gets that
 * folder once and that the navigator is back at home.
 */
package cn.zenrevik.tingshu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TSSelectDirFragmentTest {

    @Test
    public void aPathThatIsNoFolderOpensAtTheCacheFolderAndSavingTellsTheChosenFolder() {
        Robolectric.buildActivity(MainActivity.class).setup();
        File cache = new File(PathUtils.getDirectory(2));
        final List<String> chosen = new ArrayList<>();
        // A child named "gone" under the cache folder is never created, so the picker gets a path
        // that is not a folder.
        TSSelectDirFragment page = TSSelectDirFragment.newInstance(new File(cache, "gone").getAbsolutePath());
        page.setICallBack(new TSSelectDirFragment.PathCallBack() {
            @Override
            public void onPathSelected(String path) {
                chosen.add(path);
            }
        });
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();
        TextView current = page.getView().findViewById(R.id.tv_current_path);
        // The current-path label shows the fallback folder, not the path that was passed in.
        assertEquals(cache.getAbsolutePath(), current.getText().toString());

        // Save reports the shown folder to the callback and closes the picker.
        page.getView().findViewById(R.id.tv_save_path).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chosen.size());
        assertEquals(cache.getAbsolutePath(), chosen.get(0));
        // After the callback runs, the picker has been popped off the navigator.
        assertTrue(FragmentNavigator.getInstance().isAtHome());
    }
}
