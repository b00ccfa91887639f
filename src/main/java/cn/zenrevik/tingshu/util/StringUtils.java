package cn.zenrevik.tingshu.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/** Text checks of the audio-book pages, and the keyword colouring of search results. */
public final class StringUtils {
    public static final String EMPTY = "";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The text with each occurrence of the keyword (ignoring case) in the given colour; null when
     * the text is null, the plain text when the keyword is empty.
     */
    public static CharSequence highlight(String keyword, String text, int color) {
        if (text == null) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        if (isBlank(keyword)) {
            return span;
        }
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int from = 0;
        int at;
        while ((at = lower.indexOf(key, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + key.length();
        }
        return span;
    }
}
