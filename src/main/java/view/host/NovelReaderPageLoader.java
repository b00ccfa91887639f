package view.host;

/**
 * The listener that a connected inspector client sets on BeeEventHelper; the function panel shows
 * a status mark while one is set.
 */
public interface NovelReaderPageLoader {
}
