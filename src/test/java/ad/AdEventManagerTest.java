/*
 * Checks how AdEventManager's downloadKeys set follows event codes. Codes 10001 and 10004 add a
 * and b, and 10002 with a key already held keeps the set at {a, b}. Then 10008 takes out a, 10009
 * keeps b and 10000 adds no c, which leaves {b}.
 */
package ad;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AdEventManagerTest {

    @Test
    public void downloadEventsAddAndRemoveTheirKeysOthersLeaveThem() {
        AdEventManager manager = new AdEventManager();
        manager.updateDownloadKeys(10001, "a");
        manager.updateDownloadKeys(10004, "b");
        manager.updateDownloadKeys(10002, "a");
        assertEquals(new HashSet<>(java.util.Arrays.asList("a", "b")), manager.downloadKeys);

        manager.updateDownloadKeys(10008, "a");
        manager.updateDownloadKeys(10009, "b");
        manager.updateDownloadKeys(10000, "c");
        Set<String> expected = new HashSet<>(Collections.singletonList("b"));
        assertEquals(expected, manager.downloadKeys);
    }
}
