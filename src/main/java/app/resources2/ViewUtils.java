/*
 * Small view helpers: a cover test that delegates to KKImageSubLayerView, and a vertical fade
 * shader sized to a view's height.
 */
package app.resources2;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

import kk.design.KKImageSubLayerView;

public final class ViewUtils {
    public static boolean isCoveredBy(@NonNull View view, @NonNull View sibling, @NonNull Rect reusableRect) {
        return KKImageSubLayerView.isCoveredBy(view, sibling, reusableRect);
    }

    @NonNull
    public static Shader createFadeShader(@NonNull View view) {
        final int height = view.getHeight();
        // Alpha rises from 0 at the top to opaque black at the bottom; for height 200, the 0x80
        // stop sits at y=100, and CLAMP repeats the end colours outside that span.
        return new LinearGradient(0, 0, 0, height,
                new int[]{
                        0x00000000,
                        0x0A000000,
                        0x80000000,
                        0xF5000000,
                        0xFF000000
                },
                new float[]{0F, 0.1F, 0.5F, 0.9F, 1F}, Shader.TileMode.CLAMP);
    }

}
