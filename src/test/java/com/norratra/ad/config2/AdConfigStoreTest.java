/*
 * Checks how AdConfigStore reads back saved values. A second store object reads the same config
 * time list that the shared instance saved. With nothing saved the list is a single 0. In "5|x|"
 * each piece that isn't a number, the empty last one included, reads as 0, giving [5, 0, 0].
 * getUpdateTime for a position reads the key formed by the position plus "_updateTime", and gives
 * 0 when it is absent.
 */
package com.norratra.ad.config2;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigStoreTest {

    @Test
    public void configTimesReadBackWhatWasSaved() {
        AdConfigStore store = AdConfigStore.Companion.getINSTANCE();
        store.saveConfigTimeList(Arrays.asList(1700000000000L, 42L));
        assertEquals(Arrays.asList(1700000000000L, 42L), store.getConfigTimeList());
        // a fresh store object reads the same file
        assertEquals(Arrays.asList(1700000000000L, 42L), new AdConfigStore().getConfigTimeList());
    }

    @Test
    public void nothingSavedOrUnparsableEntriesGiveZero() {
        AdConfigStore store = new AdConfigStore();
        assertEquals(Collections.singletonList(0L), store.getConfigTimeList());
        store.putString("configTimeList", "5|x|");
        assertEquals(Arrays.asList(5L, 0L, 0L), store.getConfigTimeList());
        assertEquals(0L, store.getUpdateTime("pos"));
        store.putLong("pos_updateTime", 9L);
        assertEquals(9L, store.getUpdateTime("pos"));
    }
}
