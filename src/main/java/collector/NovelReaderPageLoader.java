package collector;

/**
 * The collector's switch, asked each time before it collects.
 */
public interface NovelReaderPageLoader {
    boolean isEnabled();
}
