/*
 * Checks that enabling the setting for a number of milliseconds makes it true from that moment
 * until the time runs out, then false again. Time is moved by the Robolectric clock, not real
 * waiting.
 */
package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BooleanSettingTest {

    @Test
    public void enabledOnlyForTheGivenTime() {
        BooleanSetting setting = new BooleanSetting();
        assertFalse(setting.isEnabled());

        setting.enable(500);
        assertTrue(setting.isEnabled());
        // One millisecond short of 500, the setting is still enabled.
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        assertTrue(setting.isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // At exactly 500 ms it is off, so the period does not include its end.
        assertFalse(setting.isEnabled());

        // Enabling again starts a new period from now.
        setting.enable(100);
        assertTrue(setting.isEnabled());
        // Under Robolectric this sleep moves the clock forward by 100 ms, which ends the new
        // period.
        SystemClock.sleep(100);
        assertFalse(setting.isEnabled());
    }
}
