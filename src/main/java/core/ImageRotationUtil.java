package core;

/**
 * The gatherer's logger (Gatherer.logger), which logging.NovelReaderPageLoader hands out.
 */
public class ImageRotationUtil {
}
