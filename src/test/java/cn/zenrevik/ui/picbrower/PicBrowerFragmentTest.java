/*
 * Opens PicBrowerFragment through AccountNavigator with a list of pictures and a start index. It
 * checks that the counter shows the 1-based position out of the total and that it follows the
 * pager as pages turn. It also checks that pressing download on an empty browser runs without
 * error.
 */
package cn.zenrevik.ui.picbrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.utils.AccountNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicBrowerFragmentTest {

    @Test
    public void aPagesPicturesOpenInTheBrowserAtTheOneTappedAndCountAsTheyTurn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<PicBrowserItem> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PicBrowserItem item = new PicBrowserItem();
            // The pictures differ only by URL; the test checks only the counter, not the loaded
            // images.
            item.setUrl("http://localhost:1/pic" + i + ".png");
            pictures.add(item);
        }
        // Start index 1 is shown 1-based, so the counter reads "2/3".
        AccountNavigator.openPicBrowser(pictures, PicBrowerFragment.IS_WEBLIST, 1);
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The browser is the last fragment added to the activity.
        assertTrue(pages.get(pages.size() - 1) instanceof PicBrowerFragment);
        View page = pages.get(pages.size() - 1).getView();
        TextView count = page.findViewById(R.id.newspic_count);
        assertEquals("2/3", count.getText().toString());

        ((ViewPager) page.findViewById(R.id.newspic_viewpager)).setCurrentItem(2);
        // Idling lets the pager's page change update the counter: page 2 of 0 to 2 reads "3/3".
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void downloadingFromAnEmptyBrowserSavesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No pictures and start index 0.
        AccountNavigator.openPicBrowser(new ArrayList<>(), PicBrowerFragment.IS_WEBLIST, 0);
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The test passes if pressing download with nothing to save throws no error.
        pages.get(pages.size() - 1).getView().findViewById(R.id.newspic_downbtn).performClick();
        ShadowLooper.idleMainLooper();
    }
}
