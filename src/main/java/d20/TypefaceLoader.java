package d20;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the design numbers (badges): the bold default face.
 */
public final class TypefaceLoader {

    private TypefaceLoader() {
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
