package kk.design;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The design library's image sub-layer view helpers.
 */
public final class KKImageSubLayerView {

    private KKImageSubLayerView() {
    }

    /**
     * True when {@code sibling} (a view of the same parent) is shown and its bounds hold the whole
     * of {@code view}'s; {@code reusableRect} takes the sibling's bounds.
     */
    public static boolean isCoveredBy(@NonNull View view, @NonNull View sibling, @NonNull Rect reusableRect) {
        if (sibling.getVisibility() != View.VISIBLE) {
            return false;
        }
        sibling.getHitRect(reusableRect);
        return reusableRect.contains(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
