/*
 * Gives each row of a RecyclerView the same top gap, converted once from dp to pixels when the
 * decoration is built.
 */
package cn.zenrevik.tingshu.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.DensityUtil;

/** A gap of the given dp above each row of a list. */
public class TopPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public TopPaddingDecoration(float paddingDp) {
        padding = DensityUtil.dp(paddingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the top edge is set here. The other edges are left as they come in.
        outRect.top = padding;
    }
}
