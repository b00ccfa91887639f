/*
 * Exercises BaseFragment inside a BaseActivity, using a PageFragment subclass that counts back
 * presses, records the last result request code and names itself. Pages are put into the
 * activity's content view through the support fragment manager. The tests then press back, deliver
 * activity results and call performFinish, checking which page or activity reacts. The back-key
 * helper sends a full down-and-up pair through the activity, as the system would. The last test
 * builds a back stack of three entries so that finishing a page opened for a result can be checked
 * against its caller.
 */
package com.lordaren.modular.component.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class PageFragment extends BaseFragment {
        int backPresses;
        /**
         * -1 marks that no result has arrived yet.
         */
        int lastRequestCode = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            backPresses++;
            // Returning true claims the back key, so the activity is not expected to act on it
            // itself.
            return true;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, android.content.Intent data) {
            lastRequestCode = requestCode;
        }

        @Override
        public String getPageName() {
            return "page";
        }
    }

    private BaseActivity activity;

    @Before
    public void setUp() {
        AppContextHolder.setApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private PageFragment show() {
        PageFragment page = new PageFragment();
        // commitNow applies the add at once; the idle afterwards runs anything the transaction
        // posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private boolean back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // changeFlags gives a copy of the up event with FLAG_TRACKING set, marking the end of a
        // tracked press; Activity.onKeyUp acts on the back key only for such a tracked, uncanceled
        // event.
        KeyEvent up = KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_TRACKING);
        activity.dispatchKeyEvent(down);
        // The result of the up event is returned, because the back action runs on key up, not key
        // down.
        return activity.dispatchKeyEvent(up);
    }

    @Test
    public void aShownPageInTheContentTakesTheBackKeyAndAHiddenOneDoesNot() {
        PageFragment page = show();
        assertTrue(page.isPrimary());
        assertTrue(page.isContentVisible());
        assertTrue(back());
        assertEquals(1, page.backPresses);

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        // The hidden page is not asked, so its count stays at 1.
        back();
        assertEquals(1, page.backPresses);
        assertFalse(page.isContentVisible());
    }

    @Test
    public void flaggedActivityResultsArriveAsFragmentResults() {
        PageFragment page = show();
        // 0x8005 is 5 with the 0x8000 bit set; the page is expected to see request code 5.
        page.onActivityResult(0x8005, Activity.RESULT_OK, null);
        assertEquals(5, page.lastRequestCode);
        page.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals(5, page.lastRequestCode);
    }

    @Test
    public void finishingTheLastPageFinishesTheActivity() {
        PageFragment page = show();
        assertTrue(page.performFinish());
        assertTrue(activity.isFinishing());
        // A second finish on the same page returns false once the activity is already finishing.
        assertFalse(page.performFinish());
    }

    @Test
    public void finishingAPageStartedForResultKeepsItsCaller() {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        PageFragment first = show();
        PageFragment caller = new PageFragment();
        fm.beginTransaction().hide(first).addToBackStack(null).commit();
        fm.beginTransaction().add(android.R.id.content, caller).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        PageFragment child = new PageFragment();
        child.setTargetFragmentRef(caller);
        // Three commits with addToBackStack leave three entries, and the child names caller as its
        // target.
        fm.beginTransaction().hide(caller).add(android.R.id.content, child).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(child.performFinish());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(caller.isAdded());
        // Finishing the child pops one entry, from three to two, and the caller stays added.
        assertEquals(2, fm.getBackStackEntryCount());
    }
}
