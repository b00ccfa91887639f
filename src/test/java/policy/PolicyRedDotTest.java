/*
 * Checks the policy red dot held by the AboutService that the router serves, and how the about
 * page shows it. Before each test, setup initialises the context holder, MMKV and the router,
 * ahead of any service lookup. The first test follows a type 1 policy time from its report until
 * the privacy row is clicked. The second reports types 2 to 4 together and checks which flag each
 * action clears.
 */
package policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContextHolder2;
import cn.zenrevik.tingshu.sv.business.system.settings.about.AboutUsActivity;
import cn.zenrevik.tingshu.sv.component.service.about.AboutService;
import com.tencent.mmkv.MMKV;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class PolicyRedDotTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder2.init(app);
        MMKV.initialize(app);
        Router.init(app);
    }

    /**
     * Builds a one-entry map from policy type to time, the shape that reportPolicyTimes takes.
     */
    private static Map<Integer, Long> times(int type, long time) {
        Map<Integer, Long> map = new HashMap<>();
        map.put(type, time);
        return map;
    }

    /**
     * The mine tab hands the routed service the policy times; the about page shows the privacy
     * row's dot until the row is opened, and an older time never brings it back.
     */
    @Test
    public void theAboutPageShowsThePrivacyDotUntilItsRowIsOpened() {
        AboutService dots = AboutService.Companion.getAboutService();
        // The routed service must be the PolicyRedDot implementation, so the flags read below are
        // that class's.
        assertTrue(dots instanceof PolicyRedDot);
        assertFalse(dots.isPolicyShown());
        dots.reportPolicyTimes(times(1, 1700L));
        assertTrue(dots.isPolicyShown());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The dot is taken to be the privacy row's second child.
        View dot = about.mViewBinding.privacyItem.getChildAt(1);
        assertEquals(View.VISIBLE, dot.getVisibility());

        about.mViewBinding.privacyItem.performClick();
        assertEquals(View.GONE, dot.getVisibility());
        // Opening the row hides the dot and clears both flags.
        assertFalse(dots.isPrivacyAccepted());
        assertFalse(dots.isPolicyShown());

        // 1500 is older than the 1700 already reported, so no flag comes back.
        dots.reportPolicyTimes(times(1, 1500L));
        assertFalse(dots.isPrivacyAccepted());
    }

    @Test
    public void eachTypeIsMarkedSeenByItsOwnAction() {
        AboutService dots = AboutService.Companion.getAboutService();
        Map<Integer, Long> map = new HashMap<>();
        map.put(2, 10L);
        map.put(3, 20L);
        map.put(4, 30L);
        // Types 2, 3 and 4 arrive at once; the assertions after each call check that it clears its
        // own type's flag while a later type's flag is still set.
        dots.reportPolicyTimes(map);

        dots.openAboutPage();
        assertFalse(dots.isPolicyEnabled());
        assertTrue(dots.isAboutVisible());
        dots.showPolicy();
        assertFalse(dots.isAboutVisible());
        assertTrue(dots.isPolicyUpdated());
        dots.refreshPolicy();
        assertFalse(dots.isPolicyShown());
    }
}
