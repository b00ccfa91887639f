package media;

/**
 * A video player as its holders see it: where it is and whether it has been released.
 */
public interface VideoPlayer {

    /** The play position in milliseconds. */
    long getPosition();

    boolean isReleased();
}
