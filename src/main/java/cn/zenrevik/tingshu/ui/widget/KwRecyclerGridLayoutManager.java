/*
 * GridLayoutManager that sizes its RecyclerView to the full height of all rows and absorbs some
 * runtime failures of the base class. onMeasure measures the first child of every row and sums
 * their heights with bottom decorations and vertical padding. It takes the width straight from the
 * width spec, and falls back to the base measurement when the adapter is empty or any exception
 * occurs. Layout drops IndexOutOfBoundsException, scrolling drops any Exception, and both print
 * the trace. Predictive item animations are turned off.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class KwRecyclerGridLayoutManager extends GridLayoutManager {

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run the pre-layout pass that predictive item
        // animations rely on.
        return false;
    }

    public KwRecyclerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public KwRecyclerGridLayoutManager(Context context, int spanCount,
                                       @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public KwRecyclerGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e){
            // The trace is printed and the call returns normally instead of passing the exception
            // on.
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        try{
            int count= getItemCount();
            if(count<=0){
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                return;
            }
            int measureHeight = 0;

            for (int i = 0; i < count; i++) {
                // Only positions 0, spanCount, 2*spanCount and so on are measured, so each row's
                // height comes from its first item; 7 items with 3 spans measure positions 0, 3
                // and 6, giving three rows.
                if(i%getSpanCount()==0) {
                    // These views come from the recycler and are only measured here; they are not
                    // added as children.
                    View view = recycler.getViewForPosition(i);
                    measureChild(view, widthSpec, heightSpec);
                    // The bottom decoration is added to its measured height, which holds the
                    // child's own padding.
                    int measureHeight2 = view.getMeasuredHeight() +getBottomDecorationHeight(view);
                    measureHeight+=measureHeight2;
                }
            }
            measureHeight += getPaddingTop() +getPaddingBottom();
            // The spec's size is used whatever its mode, including UNSPECIFIED.
            int measuredWidth=View.MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(measuredWidth, measureHeight);
        }catch(Exception e){
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            return super.scrollVerticallyBy(dy, recycler, state);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returning 0 reports that no distance was scrolled by the failed call.
        return 0;
    }
}
