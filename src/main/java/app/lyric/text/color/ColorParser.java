package app.lyric.text.color;

import android.text.TextUtils;

/**
 * Lyric snippets of the song lists: lines separated by ';'. Parsing keeps the lines that hold
 * text, trimmed, and gives "" when none does.
 */
public final class ColorParser {
    private ColorParser() {
    }

    public static String parse(String lyrics) {
        if (TextUtils.isEmpty(lyrics)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lyrics.split(";")) {
            String text = line.trim();
            if (text.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(text);
        }
        return sb.toString();
    }
}
