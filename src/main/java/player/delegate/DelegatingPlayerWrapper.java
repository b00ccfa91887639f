/*
 * Forwards PlayerHolder queries to a swappable VideoPlayer set through setDelegate. While no
 * delegate is set, getPlayer returns null, position reads 0 and isReleased reports true.
 */
package player.delegate;

import media.VideoPlayer;

import playback.PlayerHolder;

/**
 * Player holder that delegates to the current real player.
 */
public class DelegatingPlayerWrapper implements PlayerHolder {
    public VideoPlayer delegate;

    public void setDelegate(VideoPlayer delegate) {
        this.delegate = delegate;
    }

    @Override
    public VideoPlayer getPlayer() {
        return delegate;
    }

    @Override
    public long getPosition() {
        if (delegate != null) {
            return delegate.getPosition();
        }
        return 0;
    }

    @Override
    public boolean isReleased() {
        if (delegate != null) {
            return delegate.isReleased();
        }
        // With no delegate set, the wrapper reads the same as one whose player has been released.
        return true;
    }
}
