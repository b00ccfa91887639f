/*
 * Reads a view's tag as an Integer and returns its int value, or 0 when the view has no tag.
 */
package app.util;

import android.view.View;

public class ViewTags {
    public static int getTagInt(View view) {
        int value = 0;
        try {
            Object tag = view.getTag();
            if (tag != null) {
                value = ((Integer) tag).intValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }
}
