/*
 * Adds top spacing above date-header rows of HistoryTingshuAdapter. The constructor converts the
 * given dp value to pixels once, and getItemOffsets applies it to rows of type 1 with a date other
 * than "".
 */
package cn.zenrevik.tingshu.ui.local.recent;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.DensityUtil;

import java.util.List;

public class TitlePaddingDecoration extends RecyclerView.ItemDecoration {

    private int padding;

    public TitlePaddingDecoration(int padding) {
        this.padding = DensityUtil.dp(padding);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HistoryTingshuAdapter) {
            List<HistoryItem> data = ((HistoryTingshuAdapter) adapter).getData();
            // Positions outside the data, such as the footer or a row being removed (-1), get no
            // offset.
            if (position >= 0 && position < data.size()) {
                HistoryItem historyItem = data.get(position);
                // Only a date header with a date other than the empty string gets the spacing, so
                // a header without a date sits flush.
                if (historyItem != null && historyItem.getType() == 1 && !"".equals(historyItem.date)) {
                    outRect.top = padding;
                }
            }
        }
    }
}
