package cn.zenrevik.tingshu.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.DensityUtil;

/** A gap of the given dp left and right of each item of a horizontal list. */
public class LeftRightPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public LeftRightPaddingDecoration(float paddingDp) {
        padding = DensityUtil.dp(paddingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = padding;
        outRect.right = padding;
    }
}
