package lib.core.modules.share;

/**
 * The server's share text: a format filled with the artist, the song name and the link (each
 * {@code %s}); null while none was given, and the share page then uses its own text.
 */
public final class ShareTextConfig {
    public static String format;

    private ShareTextConfig() {
    }
}
