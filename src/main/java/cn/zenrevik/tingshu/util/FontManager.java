package cn.zenrevik.tingshu.util;

import android.graphics.Typeface;

/**
 * The typefaces of the pages: for numbers and phone numbers (a condensed sans face, created once),
 * and the plain and bold faces of list rows.
 */
public final class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    private Typeface typeface;

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return typeface;
    }

    public Typeface getRegularTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
