/*
 * Tests Gatherer.init. A valid config passes its values and enable checker into the collector's
 * static fields and makes the stats service available; a type id outside 1 to 5 is refused with an
 * IllegalArgumentException.
 */
package gatherer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GathererTest {

    @Test
    public void initBindsTheStatsServiceAndHandsTheCollectorItsTypeId() {
        GathererConfig config = GathererConfig.builder(RuntimeEnvironment.getApplication(), 3)
                .setTagName("").setCachePath("/cache").build();
        Gatherer.init(config, () -> true);

        // With type id 3 the collector's stats id reads 105498, and the empty tag name given to
        // the builder reads back as "Gatherer".
        assertEquals(105498, collector.CacheStatsTracker.statsId);
        assertEquals("Gatherer", collector.CacheStatsTracker.tagName);
        assertTrue(collector.CacheStatsTracker.enableChecker.isEnabled());
        api.CacheStatsTracker service = Gatherer.getService(api.CacheStatsTracker.class);
        assertTrue(service instanceof impl.AppRuntime);
        // Repeated lookups of the same interface return one shared instance, not a new one per
        // call.
        assertSame(service, Gatherer.getService(api.CacheStatsTracker.class));
    }

    @Test
    public void aTypeOutsideOneToFiveIsRefused() {
        GathererConfig config = GathererConfig.builder(RuntimeEnvironment.getApplication(), 9).build();
        assertThrows(IllegalArgumentException.class, () -> Gatherer.init(config, () -> true));
    }
}
