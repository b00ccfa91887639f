/*
 * Gives MockData a JSON script under "flip", a list of degree and time-from-start pairs, and
 * checks that MockDetector hands each degree to its listener on the main looper at that time after
 * start(). It also checks that stop() drops the entries not yet due. @After clears the static
 * script so it cannot reach other tests.
 */
package mock;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import detector.CacheCleaner;

@RunWith(RobolectricTestRunner.class)
public class MockDetectorTest {

    @After
    public void clearScript() {
        MockData.setMockJson(null);
    }

    /** Each recorded degree reaches the listener at its offset from start; stop drops the rest. */
    @Test
    public void replaysScriptedDegreesUntilStopped() throws Exception {
        MockData.setMockJson(new JSONObject("{\"flip\":[{\"degree\":10,\"timeFromStartMs\":200},"
                + "{\"degree\":25.5,\"timeFromStartMs\":500},{\"degree\":40,\"timeFromStartMs\":900}]}"));
        List<Float> degrees = new ArrayList<>();
        // degrees::add is the listener, and the CacheCleaner given has empty i and e methods, so
        // those calls have no effect.
        MockDetector detector = new MockDetector(RuntimeEnvironment.getApplication(), degrees::add,
                new CacheCleaner() {
                    @Override
                    public void i(String tag, String msg) {
                    }

                    @Override
                    public void e(String tag, String msg, Throwable t) {
                    }
                });

        detector.start();
        // After 199 ms the first entry, due at 200 ms, has not fired.
        ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
        assertEquals(0, degrees.size());
        // At 500 ms in total, the 200 ms and 500 ms entries have fired and the 900 ms entry has
        // not.
        ShadowLooper.idleMainLooper(301, TimeUnit.MILLISECONDS);
        assertEquals(List.of(10f, 25.5f), degrees);

        detector.stop();
        // The clock runs on to 1500 ms, well past 900 ms, yet the stopped detector delivers
        // nothing more.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of(10f, 25.5f), degrees);
    }
}
