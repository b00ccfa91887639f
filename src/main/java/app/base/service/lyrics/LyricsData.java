package app.base.service.lyrics;

/** The lyrics service's vocabulary: how a lyric or picture fetch went, and a lyric found by a search. */
public final class LyricsData {
    private LyricsData() {
    }

    /** A fetch began, succeeded, found nothing or failed. */
    public enum LyricItem {
        BEGIN,
        SUCCESS,
        NONE,
        FAILED
    }

    /** A song's lyric that a search found. */
    public static class SearchResult {
        public String name;
        public String artist;
        public String url;
    }
}
