package policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContextHolder2;

@RunWith(RobolectricTestRunner.class)
public class PolicyRedDotTest {

    @Before
    public void setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
    }

    private static Map<Integer, Long> times(int type, long time) {
        Map<Integer, Long> map = new HashMap<>();
        map.put(type, time);
        return map;
    }

    @Test
    public void aDotShowsUntilSeenAndAnOlderTimeNeverBringsItBack() {
        PolicyRedDot dots = new PolicyRedDot();
        assertFalse(dots.isPolicyShown());

        dots.reportPolicyTimes(times(1, 1700L));
        assertTrue(dots.isPrivacyAccepted());
        assertTrue(dots.isPolicyShown());

        dots.clearPolicyState();
        assertFalse(dots.isPrivacyAccepted());
        assertFalse(dots.isPolicyShown());

        dots.reportPolicyTimes(times(1, 1500L));
        assertFalse(dots.isPrivacyAccepted());
    }

    @Test
    public void eachTypeIsMarkedSeenByItsOwnAction() {
        PolicyRedDot dots = new PolicyRedDot();
        Map<Integer, Long> map = new HashMap<>();
        map.put(2, 10L);
        map.put(3, 20L);
        map.put(4, 30L);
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
