package cn.zenrevik.tingshu.util;

import android.graphics.Typeface;

/** The typeface for numbers and phone numbers (a condensed sans face), created once. */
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
}
