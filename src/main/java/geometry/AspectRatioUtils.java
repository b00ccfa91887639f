/*
 * Fits the largest box with the given width-to-height ratio inside maxWidth by maxHeight,
 * truncating to ints.
 */
package geometry;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

public final class AspectRatioUtils {

    @NotNull
    public static final Pair<Integer, Integer> fitSizeToRatio(int maxWidth, int maxHeight, float aspectRatio) {
        float candidateWidth = maxHeight * aspectRatio;
        // For example, 1080x1920 at ratio 1.5 gives a width of 2880, which exceeds 1080, so the
        // result is (1080, 720).
        if (candidateWidth > maxWidth) {
            return TuplesKt.to(maxWidth, (int) (maxWidth / aspectRatio));
        }
        return TuplesKt.to((int) candidateWidth, maxHeight);
    }
}
