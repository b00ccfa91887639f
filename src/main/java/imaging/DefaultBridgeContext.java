package imaging;

import android.content.Context;

/**
 * The size ratio of the design scale modes.
 */
public final class DefaultBridgeContext {

    private DefaultBridgeContext() {
    }

    /** Modes 0 and 1 keep the design size; higher modes follow the system font scale (never below 1). */
    public static float resolveScale(Context context, int scaleMode) {
        if (scaleMode <= 1 || context == null) {
            return 1f;
        }
        final float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale > 1f ? fontScale : 1f;
    }
}
