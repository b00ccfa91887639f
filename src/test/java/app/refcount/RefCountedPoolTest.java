/*
 * Checks that the pool keeps one shared entry per key. Acquiring hands out a reference to that
 * entry without counting it. Retain and release move the entry's count, and the release that
 * leaves no holders removes the key from the static sessions map. A later acquire then builds a
 * new entry. Because sessions is static, the test releases everything so the key is gone when it
 * ends.
 */
package app.refcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.reference.Reference;

public class RefCountedPoolTest {

    /**
     * Zero timeout and no expiry keep timing out of the way, so only the counting is tested.
     */
    static class Pool extends RefCountedPool {
        @Override
        public long getTimeout(Reference reference, @NonNull TimeUnit unit) {
            return 0;
        }

        @Override
        public boolean isExpired(Reference reference) {
            return false;
        }
    }

    @Test
    public void handlesOfOneKeyShareACountAndTheLastReleaseDropsTheKey() {
        Pool pool = new Pool();
        Reference a = pool.acquire("session-1");
        Reference b = pool.acquire("session-1");
        assertSame(a.entry, b.entry);
        // Acquiring alone counts nothing. Two references to one key share an entry whose count is
        // still 0.
        assertEquals(0, a.entry.count.get());

        pool.retain(a);
        pool.retain(b);
        // Each retain adds one through its own reference, so the shared count is 2.
        assertEquals(2, b.entry.count.get());

        pool.release(a);
        // After one release the count is 1 and the key stays.
        assertTrue(RefCountedPool.sessions.containsKey("session-1"));
        pool.release(b);
        // The second release takes the count to 0, which drops the key.
        assertFalse(RefCountedPool.sessions.containsKey("session-1"));

        // The next acquire starts the key over with a fresh count.
        Reference c = pool.acquire("session-1");
        assertNotSame(a.entry, c.entry);
        assertEquals(0, c.entry.count.get());
        pool.release(c);
        // A reference that was never retained still removes the key when released.
        assertFalse(RefCountedPool.sessions.containsKey("session-1"));
    }
}
