/*
 * Joins reader state and chapter navigation, adding start, stop and dispose calls.
 */
package novel.reader;

public interface NovelReader extends NovelReaderState, NovelChapterNavigator {
    void dispose();

    void start();

    void stop();
}
