/*
 * Caches the min_keyboard_height dimension in pixels on the first call; since 0 means unset, a
 * dimension that resolves to 0 is looked up again on every call.
 */
package keyboard;

import android.content.Context;

import res.DimenRes;

public class KeyboardHeight {

    /**
     * Record the cached value of keyboard height.
     */
    public static int cachedKeyboardHeight = 0;

    public static int getKeyboardHeight(Context context) {
        if (cachedKeyboardHeight == 0) {
            cachedKeyboardHeight = context.getResources().getDimensionPixelSize(DimenRes.min_keyboard_height);
        }
        return cachedKeyboardHeight;
    }

}
