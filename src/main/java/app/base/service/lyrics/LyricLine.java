package app.base.service.lyrics;

/** One line of a song's lyric: its text and when (ms) it starts. */
public class LyricLine {
    public String text;
    public long startTime;
}
