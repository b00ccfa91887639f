/*
 * Holds one ImageRotationUtil made when the class loads and returns that same instance from every
 * getLogger call.
 */
package logging;

import core.ImageRotationUtil;

/**
 * Hands out the gatherer's one logger.
 */
public final class NovelReaderPageLoader {

    private static final ImageRotationUtil LOGGER = new ImageRotationUtil();

    private NovelReaderPageLoader() {
    }

    public static ImageRotationUtil getLogger() {
        return LOGGER;
    }
}
