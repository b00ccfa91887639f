package playback;

import media.VideoPlayer;

/**
 * Holds the player a screen currently plays with, and answers for it.
 */
public interface PlayerHolder {

    VideoPlayer getPlayer();

    long getPosition();

    boolean isReleased();
}
