/*
 * Walks the folder picker on the main activity's page stack in one ordered test, each step
 * starting where the last one left the page. The picker opens at the download directory and lists
 * its subfolders. An item click steps into a folder and the back icon steps out again. The save
 * button stores the current folder as the download save_path and returns the stack to the home
 * page.
 */
package cn.zenrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigStore;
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

@RunWith(RobolectricTestRunner.class)
public class SelectDirFragmentTest {

    @Test
    public void opensAtTheDownloadFolderWalksInAndBackAndSavesAFolderInItAsDownloadPath() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A books folder is made inside the download directory so the picker lists exactly one
        // entry; mkdirs returns false if the folder already exists, which fails the test here.
        File download = new File(PathUtils.getDirectory(103));
        File books = new File(download, "books");
        assertTrue(books.mkdirs());

        SelectDirFragment page = new SelectDirFragment();
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();
        TextView current = page.getView().findViewById(R.id.tv_current_path);
        ListView list = page.getView().findViewById(R.id.list_directory_files);
        assertEquals(download.getAbsolutePath(), current.getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        // The view and id arguments are unused here; position 0 picks the only entry, books, which
        // holds no folders, so the list count drops to zero.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(books.getAbsolutePath(), current.getText().toString());
        assertEquals(0, list.getAdapter().getCount());

        page.getView().findViewById(R.id.scan_selectdir_back_icon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(download.getAbsolutePath(), current.getText().toString());

        // Stepping into books again makes it the current folder, which the save button then stores
        // as the path checked below.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        page.getView().findViewById(R.id.tv_save_path).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(books.getAbsolutePath(), ConfigStore.getString("download", "save_path", null));
        assertTrue(FragmentNavigator.getInstance().isAtHome());
    }
}
