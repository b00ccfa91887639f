package cn.zenrevik.ui.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.DensityUtil;

/**
 * Spaces a three-column grid: the given gap (dp) between columns, shared out so that the three
 * cells stay the same width, and the given space (dp) under each row.
 */
public class ThirdGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int columnGap;
    private final int rowGap;

    public ThirdGridItemDecoration(int columnGapDp, int rowGapDp) {
        this.columnGap = DensityUtil.dp(columnGapDp);
        this.rowGap = DensityUtil.dp(rowGapDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % 3;
        outRect.left = column * columnGap / 3;
        outRect.right = columnGap - (column + 1) * columnGap / 3;
        outRect.bottom = rowGap;
    }
}
