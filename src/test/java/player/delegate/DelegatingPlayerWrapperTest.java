/*
 * Checks that DelegatingPlayerWrapper, used through the PlayerHolder interface, answers for
 * whichever VideoPlayer is set as its delegate. With no delegate it gives a null player and
 * position 0, and it reports itself as released. After setDelegate it returns that same player
 * object and forwards its position and released state.
 */
package player.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import media.VideoPlayer;
import playback.PlayerHolder;

import org.junit.Test;

public class DelegatingPlayerWrapperTest {

    @Test
    public void answersForTheCurrentPlayerAndAsReleasedWithoutOne() {
        PlayerHolder holder = new DelegatingPlayerWrapper();
        assertNull(holder.getPlayer());
        assertEquals(0, holder.getPosition());
        assertTrue(holder.isReleased());

        // A player with fixed answers, 4200 and not released, so the forwarded values differ from
        // the defaults checked above.
        VideoPlayer player = new VideoPlayer() {
            @Override
            public long getPosition() {
                return 4200L;
            }

            @Override
            public boolean isReleased() {
                return false;
            }
        };
        ((DelegatingPlayerWrapper) holder).setDelegate(player);
        assertSame(player, holder.getPlayer());
        assertEquals(4200L, holder.getPosition());
        assertFalse(holder.isReleased());
    }
}
