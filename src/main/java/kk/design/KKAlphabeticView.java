/*
 * Shows a vertical strip of one-character index rows inside a padded frame and turns a finger
 * dragged along it into selections. The rows come from items and are drawn by adapter through text
 * or icon holders. Every setAlphaIndexer overload ends in the List version, which replaces the
 * contents on the main thread. The touch listener on the inner RecyclerView finds the row under
 * the clamped finger position and selects it through selectChildView and setSelectedItem, which
 * redraw rows and notify the listener. It then shows or moves the indexer popup at that height
 * until the finger lifts or the gesture is cancelled.
 */
package kk.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DimenRes;
import app.resources2.DrawableIds;

import alphabetic.AlphabeticHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kk.design.internal.recycler.RecyclerItemMarginDecoration;

/**
 *
 * 字母索引视图
 */
public class KKAlphabeticView extends FrameLayout {

    /**
     * Twenty-seven preset labels, '#' followed by A to Z; init loads them only when the view is
     * drawn in a layout editor, so previews have content.
     */
    public static final String[] INDEX_LABELS =
            {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Created only outside edit mode, so in a layout preview it stays null and touches select rows
     * without any popup.
     */
    public AlphabeticHelper indexer;

    public RecyclerView recyclerView;
    /**
     * Pixel side of each square row, also used to keep the popup centre inside the strip.
     */
    public int indexerSize;
    /**
     * Backing list for adapter; its order gives the adapter positions.
     */
    public final List<IndexItem> items = new ArrayList<>();
    public OnIndexSelectedListener listener;

    /**
     * May still point at an item that is no longer in items after the list is replaced, which is
     * why setSelectedItem checks indexOf for -1.
     */
    @Nullable
    public IndexItem selectedItem;

    /**
     * init replaces the WRAP_CONTENT default with a dimension resource, after which
     * setLayoutParams forces this width.
     */
    public int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public KKAlphabeticView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public KKAlphabeticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public KKAlphabeticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Shared by every constructor: applies background and vertical padding, then builds a
     * RecyclerView with vertically stacked rows spaced by indexerSpace, centred at full height
     * with wrapped width. Its own padding is what the touch listener reads when clamping the
     * finger position.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setBackgroundResource(DrawableIds.kk_alphabetic_background);
        final Resources res = context.getResources();
        itemWidth = res.getDimensionPixelSize(DimenRes.kk_dimen_alphabetic_width);
        indexerSize = res.getDimensionPixelSize(DimenRes.kk_dimen_alphabetic_indexer_size);
        final int indexerSpace = res.getDimensionPixelSize(DimenRes.kk_dimen_alphabetic_indexer_space);
        final int paddingV = res.getDimensionPixelSize(DimenRes.kk_dimen_alphabetic_padding_v);
        final int contentPaddingV = res.getDimensionPixelSize(DimenRes.kk_dimen_alphabetic_content_padding_v);

        setPadding(0, paddingV, 0, paddingV);

        recyclerView = new RecyclerView(context);
        // With no item animator, notifyItemChanged during a drag swaps the highlight at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setPadding(0, contentPaddingV, 0, contentPaddingV);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new RecyclerItemMarginDecoration(RecyclerView.VERTICAL, indexerSpace));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        recyclerView.setOnTouchListener(touchListener);

        if (isInEditMode()) {
            setAlphaIndexer(INDEX_LABELS);
        } else {
            indexer = new AlphabeticHelper(context);
        }
    }

    /**
     * Choosing the current item again does nothing, not even a listener call. Otherwise the new
     * row and then the previous row are refreshed by position, each skipped if null or no longer
     * listed, and the listener gets the item (possibly null) with fromCode passed through.
     */
    public final void setSelectedItem(@Nullable IndexItem item, boolean fromCode) {
        if (selectedItem == item) {
            return;
        }

        final IndexItem previousSelected = selectedItem;
        selectedItem = item;

        if (item != null) {
            final int index = items.indexOf(item);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
        if (previousSelected != null) {
            final int index = items.indexOf(previousSelected);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
        if (listener != null) {
            listener.onIndexSelected(item, fromCode);
        }
    }

    /**
     * Recovers the item that the row's holder last bound and selects it as a user choice; a null
     * child, returned when no row lies under the point, leaves the selection unchanged.
     */
    public final void selectChildView(View child) {
        if (child == null) return;

        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (holder instanceof IndexViewHolder) {
            setSelectedItem(((IndexViewHolder) holder).item, false);
        }
    }

    /**
     * Returns true for every event, so the RecyclerView's own onTouchEvent does not run for events
     * that reach this listener.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final AlphabeticHelper indexer = KKAlphabeticView.this.indexer;
            final int action = event.getAction();

            // UP and CANCEL skip ahead to dismissing the popup; DOWN, MOVE and other actions
            // update the selection.
            if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
                // Probe the horizontal centre and clamp y into the padded area: with height 500
                // and padding 10, y = -30 becomes 10 and y = 600 becomes 490.
                final float x = v.getWidth() / 2f;
                final float y = Math.min(Math.max(v.getPaddingTop(), event.getY()),
                        v.getHeight() - v.getPaddingBottom());

                final View child = recyclerView.findChildViewUnder(x, y);
                selectChildView(child);

                // Read after selectChildView, so it holds the row just chosen, or the earlier one
                // when no row was under the finger.
                final IndexItem selectedItem = KKAlphabeticView.this.selectedItem;
                if (indexer != null && selectedItem != null) {
                    indexer.setIndex(selectedItem.text, selectedItem.type);

                    // The popup centre stays half indexerSize inside the padded area: indexerSize
                    // 40, padding 10 and height 500 keep manualY within 30 to 470.
                    final float indexerRadius = (indexerSize / 2f);
                    final int manualY = (int) Math.max(v.getPaddingTop() + indexerRadius,
                            Math.min(v.getHeight() - indexerRadius - v.getPaddingBottom(), y));

                    if (action == MotionEvent.ACTION_DOWN) {
                        // The RecyclerView is centred in this frame, so half the width difference
                        // is its left inset; a frame of 60 and list of 24 give 18, passed negated
                        // to show. Only DOWN shows the popup and MOVE repositions it.
                        final int indexerDx = (getWidth() - v.getWidth()) / 2;
                        indexer.show(v, new Point(-indexerDx, 0));
                        indexer.updatePosition(manualY);
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        indexer.updatePosition(manualY);
                    }
                }

                return true;
            }

            selectChildView(null);

            if (indexer != null) {
                indexer.dismiss();
            }
            return true;
        }
    };

    /**
     * View type 0 builds a text row and any other type an icon row, both square at indexerSize.
     */
    public final RecyclerView.Adapter<IndexViewHolder> adapter =
            new RecyclerView.Adapter<IndexViewHolder>() {
                @NonNull
                @Override
                public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return viewType == 0
                            ? new TextIndexViewHolder(parent.getContext(), indexerSize)
                            : new IconIndexViewHolder(parent.getContext(), indexerSize);
                }

                @Override
                public int getItemViewType(int position) {
                    // 0: text item, 1: icon item
                    return items.get(position).type == 0 ? 0 : 1;
                }

                @Override
                public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
                    final IndexItem item = items.get(position);
                    // Compared by identity, as setSelectedItem does, so only that exact instance
                    // is highlighted.
                    final boolean selected = selectedItem == item;
                    holder.bind(item, selected);
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            };

    /**
     * Set alpha indexer.
     * @param indexes index strings
     * @see #setAlphaIndexer(IndexItem...)
     * @see #setAlphaIndexer(List)
     */
    public void setAlphaIndexer(@Nullable String... indexes) {
        // A null or empty array clears the strip; otherwise each string becomes a text item.
        if (indexes == null || indexes.length == 0) {
            setAlphaIndexer((List<IndexItem>)null);
        } else {
            final List<IndexItem> indexItemList = new ArrayList<>();
            for (String index : indexes) {
                indexItemList.add(new IndexItem(index));
            }
            setAlphaIndexer(indexItemList);
        }
    }

    /**
     * Target of the post in setAlphaIndexer(List); when it runs it is on the main thread and takes
     * the direct path.
     */
    private void applyAlphaIndexer(List<IndexItem> indexItemList) {
        setAlphaIndexer(indexItemList);
    }

    /**
     * Set alpha indexer.
     * @param indexItems index items
     * @see #setAlphaIndexer(String...)
     * @see #setAlphaIndexer(List)
     */
    public void setAlphaIndexer(@Nullable IndexItem... indexItems) {
        if (indexItems == null || indexItems.length == 0) {
            setAlphaIndexer((List<IndexItem>)null);
        } else {
            setAlphaIndexer(Arrays.asList(indexItems));
        }
    }

    /**
     * Set alpha indexer.
     * @param indexItemList index item list
     * @see #setAlphaIndexer(IndexItem...)
     * @see #setAlphaIndexer(String...)
     */
    public void setAlphaIndexer(@Nullable List<IndexItem> indexItemList) {
        // Adapter data changes only on the main thread. From any other thread the same list
        // reference is posted to this view, so its contents are read when the post runs. Null or
        // empty leaves items empty.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            items.clear();
            if (indexItemList != null && !indexItemList.isEmpty()) {
                items.addAll(indexItemList);
            }
            adapter.notifyDataSetChanged();
        } else {
            post(() -> applyAlphaIndexer(indexItemList));
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The requested width is replaced by itemWidth unless itemWidth is still WRAP_CONTENT;
        // null goes straight to super.
        if (params != null && itemWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = itemWidth;
        }
        super.setLayoutParams(params);
    }

    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(IndexItem indexItem, boolean fromCode);
    }

    /**
     * Type 0 selects a text row; the icon holder uses any other type as a drawable id.
     */
    public static class IndexItem {
        public final String text;
        public final int type;
        @Nullable
        public final Object data;

        public IndexItem(@NonNull String text) {
            this(text, null);
        }

        public IndexItem(@NonNull String text, @Nullable Object data) {
            // Only the first character is kept, so "Apple" becomes "A"; empty text makes substring
            // throw StringIndexOutOfBoundsException.
            this.text = text.substring(0, 1);
            this.type = 0;
            this.data = data;
        }

        @NonNull
        @Override
        public String toString() {
            return "Char=" + text + ", Icon=" + type;
        }
    }

    /**
     * Keeps the last bound item so selectChildView can map a row view back to it.
     */
    public static abstract class IndexViewHolder extends RecyclerView.ViewHolder {
        public IndexItem item;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(IndexItem item, boolean selected) {
            this.item = item;
            bindContent(item, selected);
            // Resource 0 clears the background, so a recycled holder loses an old highlight.
            itemView.setBackgroundResource(selected ? DrawableIds.kk_alphabetic_indexer_background : 0);
        }

        public abstract void bindContent(IndexItem item, boolean selected);
    }

    public static class TextIndexViewHolder extends IndexViewHolder {
        public KKTextView textView;

        public TextIndexViewHolder(Context context, int size) {
            super(new KKTextView(context));
            textView = (KKTextView) itemView;
            textView.setThemeTextSize(0);
            textView.setThemeTextStyle(1);
            textView.setThemeTextColor(0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            textView.setGravity(Gravity.CENTER);
        }

        @Override
        public void bindContent(IndexItem item, boolean selected) {
            textView.setText(item.text);
            // Selected and unselected rows also use different theme modes, besides the background
            // set in bind.
            textView.setThemeMode(selected ? 2 : 0);
        }
    }

    public static class IconIndexViewHolder extends IndexViewHolder {
        public KKIconView iconView;

        public IconIndexViewHolder(Context context, int size) {
            super(new KKIconView(context));
            iconView = (KKIconView) itemView;
            iconView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        }

        @Override
        public void bindContent(IndexItem item, boolean selected) {
            // type goes in directly as the drawable resource id.
            iconView.setImageResource(item.type);
            iconView.setThemeMode(selected ? 2 : 0);
        }
    }
}
