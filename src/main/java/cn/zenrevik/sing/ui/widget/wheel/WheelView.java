/*
 * Shows a window of visibleItems rows from the adapter around currentItem, building all its child
 * views again whenever the adapter, the row count or the current item changes. Touch moves add up
 * in pendingDy, and each full row's height of drag steps the item through setCurrentItem.
 * setCurrentItem keeps the index within the items and notifies the listeners. dispatchDraw paints
 * the middle highlight and the shadows over the rows after they are drawn.
 */
package cn.zenrevik.sing.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.zenrevik.sing.ui.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: it shows visibleItems rows of its adapter with the current item in the
 * middle; dragging by a row's height moves the current item by one, and each change is told to
 * the changing listeners. The foreground marks the middle row; the shadows fade the rows above and
 * below it.
 */
public class WheelView extends LinearLayout {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    /**
     * An index into the adapter's items, kept between 0 and the count minus one by setCurrentItem.
     */
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Notified in the order added; a listener added twice is told twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private float lastY;
    /**
     * Drag not yet turned into whole rows, carried from one move event to the next.
     */
    private float pendingDy;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        // At least one row; for example, 0 or a negative count gives 1.
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        // A new adapter starts at item 0 without telling the listeners.
        currentItem = 0;
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept within the items) and tells the listeners when it changed. */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items, the call does nothing.
        if (count == 0) {
            return;
        }
        // For 10 items, an index of 12 gives 9 and -3 gives 0.
        int item = Math.max(0, Math.min(count - 1, index));
        // An unchanged item neither rebuilds nor notifies, so a drag past either end stops
        // quietly.
        if (item == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = item;
        rebuild();
        // Iterates over a copy, so a listener may add listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, item);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /** The shadows' colours, from the edge inwards. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        // Both shadows use the same colours mirrored: the top one runs downward from the top edge,
        // the bottom one upward from the bottom edge.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // For 5 rows half is 2, so items from the current minus 2 to the current plus 2 fill the
        // window. For 4 rows the current item is the third row.
        int half = visibleItems / 2;
        for (int index = currentItem - half; index < currentItem - half + visibleItems; index++) {
            View row = adapter.getItem(index, this);
            if (row == null) {
                // An empty row of the same height keeps the current item in the middle.
                row = adapter.getItem(currentItem, this);
                if (row == null) {
                    // If even the current item yields no view, the row is left out and the window
                    // has fewer rows.
                    continue;
                }
                row.setVisibility(INVISIBLE);
            }
            addView(row);
        }
    }

    private int rowHeight() {
        // Every row is taken to be as high as the first; before layout this is 0.
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                pendingDy = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                pendingDy += event.getY() - lastY;
                lastY = event.getY();
                int height = rowHeight();
                if (height > 0) {
                    // The cast truncates toward zero: with 60 px rows, 130 px of drag gives 2 rows
                    // and leaves 10 px, and -70 px gives -1 and leaves -10 px.
                    int rows = (int) (pendingDy / height);
                    if (rows != 0) {
                        // Dragging up brings the next items into the middle.
                        pendingDy -= rows * height;
                        // The drag is used up even when the item is already at an end and does not
                        // move.
                        setCurrentItem(currentItem - rows, false);
                    }
                }
                return true;
            default:
                // Every action is claimed, so the view receives the rest of the gesture.
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = rowHeight();
        if (height == 0) {
            return;
        }
        // For 5 rows of 60 px, the middle row runs from 120 to 180 px; rows are taken to start at
        // the top with no padding.
        int middleTop = (visibleItems / 2) * height;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, middleTop, getWidth(), middleTop + height);
            centerDrawable.draw(canvas);
        }
        if (topShadow != null) {
            // setShadowColor always creates the two shadows together, so checking the top one is
            // enough.
            topShadow.setBounds(0, 0, getWidth(), middleTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, middleTop + height, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
}
