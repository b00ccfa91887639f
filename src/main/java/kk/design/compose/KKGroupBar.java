package kk.design.compose;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import app.resources2.DimenRes;
import app.resources2.StyleableRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kk.design.layout.KKFlowLayout;
import kk.design.layout.KKHorizontalScrollView;

/**
 * A group bar displays selectable items in a horizontally scrollable flow layout.
 */
public class KKGroupBar extends KKHorizontalScrollView {
  /**
   * One shared listener for all item views. The item is read back from the view tag.
   */
  public final View.OnClickListener clickListener = this::onItemClick;
  /**
   * Reports every item view as a checkbox. The checked state comes from Checkable or from the
   * current selection.
   */
  public final AccessibilityDelegate accessibilityDelegate = new AccessibilityDelegate() {
    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      super.onPopulateAccessibilityEvent(host, event);

      if (host instanceof Checkable) {
        boolean checked = ((Checkable) host).isChecked();
        event.setChecked(checked);
      } else {
        event.setChecked(isChildSelected(KKGroupBar.this, host));
      }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(host, info);
      info.setClassName(CheckBox.class.getName());
      info.setCheckable(true);
      if (host instanceof Checkable) {
        boolean checked = ((Checkable) host).isChecked();
        info.setChecked(checked);
      } else {
        info.setChecked(isChildSelected(KKGroupBar.this, host));
      }
    }
  };

  /**
   * Index i here matches flowLayout child i. populateItems builds the children in list order.
   */
  public final List<Item> items = new ArrayList<>(4);
  public KKFlowLayout flowLayout;
  @Nullable
  public Callback2 callback;
  @Nullable
  public Item selectedItem;

  public KKGroupBar(@NonNull Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public KKGroupBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public KKGroupBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  private void onItemClick(final View view) {
    Object tag = view.getTag();
    // Views whose tag is not an Item are ignored.
    if (!(tag instanceof Item)) {
      return;
    }
    select((Item) tag, true);
  }

  public final void select(Item item, boolean fromUser) {
    // indexOf uses Item.equals, which matches by key. The other checks compare selectedItem by
    // identity.
    int idx = items.indexOf(item);
    if (idx < 0) {
      return;
    }
    item = items.get(idx);
    // Once the index is found, the finally block rebinds that view on every path, including
    // reselect and cancel.
    try {
      if (item == selectedItem) {
        return;
      }
      final Callback2 cb = callback;
      if (cb != null) {
        // true cancels the switch and leaves the selection unchanged.
        boolean cancelSwitch = cb.onItemSelecting(idx, item, item.data, fromUser);
        if (cancelSwitch) {
          return;
        }
      }
      // Cleared before assigning, so the old item's view is rebound as unselected.
      clearSelection();

      selectedItem = item;

      if (cb != null) {
        cb.onItemSelected(idx, item, item.data, fromUser);
      }
    } finally {
      updateItemState(idx);
    }

  }

  public final void clearSelection() {
    Item item = selectedItem;
    if (item == null) {
      return;
    }
    selectedItem = null;
    int idx = items.indexOf(item);
    if (idx >= 0) {
      updateItemState(idx);
    }
  }

  public KKFlowLayout createFlowLayout(int itemSpace, int lineSpace) {
    KKFlowLayout layout = new KKFlowLayout(getContext());
    layout.setHideOverflowView(true);
    layout.setItemSpacing(itemSpace);
    layout.setLineSpacing(lineSpace);
    layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    return layout;

  }

  public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    Resources res = getResources();

    TypedArray t = context.obtainStyledAttributes(attrs, StyleableRes.KKGroupBar, defStyleAttr, 0);
    int defItemSpace = res.getDimensionPixelOffset(DimenRes.kk_dimen_group_bar_item_space_default);
    int defLineSpace = res.getDimensionPixelOffset(DimenRes.kk_dimen_group_bar_line_space_default);

    int itemSpace = t.getDimensionPixelOffset(StyleableRes.KKGroupBar_kkGroupBarItemSpace, defItemSpace);
    int lineSpace = t.getDimensionPixelOffset(StyleableRes.KKGroupBar_kkGroupBarLineSpace, defLineSpace);

    t.recycle();

    // Children may draw past the padding and their own bounds.
    setClipToPadding(false);
    setClipChildren(false);

    flowLayout = createFlowLayout(itemSpace, lineSpace);
    addView(flowLayout);

    setOverScrollMode(View.OVER_SCROLL_NEVER);
    setHorizontalScrollBarEnabled(false);
  }

  public final boolean isViewSelected(View view) {
    int index = flowLayout.indexOfChild(view);
    // Relies on child order matching item order, and on the identity of selectedItem.
    return index != -1 && items.size() > index && items.get(index) == selectedItem;
  }

  public final void populateItems() {
    Callback2 callback = this.callback;
    // Without a callback no views are created, and the items stay without views.
    if (callback == null) {
      return;
    }
    // Views are rebuilt from scratch. The index passed to createItemView is the item's position.
    flowLayout.removeAllViews();
    int i = 0;
    for (Item item : items) {
      ItemView itemView = callback.createItemView(flowLayout, i++);
      if (!(itemView instanceof View)) {
        // The created object must be both an ItemView and a View.
        throw new IllegalArgumentException("ItemView must extend android.view.View, current:" + itemView);
      }
      View v = (View) itemView;
      v.setTag(item);
      v.setOnClickListener(clickListener);
      v.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
      v.setAccessibilityDelegate(accessibilityDelegate);
      itemView.bind(item, item == selectedItem);
      flowLayout.addView(v);
    }
  }

  public final void updateItemState(int index) {
    Callback2 callback = this.callback;
    // Without a callback, state updates are silently skipped.
    if (callback == null) {
      return;
    }
    View view = flowLayout.getChildAt(index);
    Item item = items.get(index);
    boolean selected = item == selectedItem;
    if (!(view instanceof ItemView)) {
      throw new IllegalArgumentException("view must implement ItemView, current:" + view);
    }
    ((ItemView) view).bind(item, selected);
  }

  /**
   * Get the spawn view
   *
   * @return the spawn view by the internal
   */
  public View getContainerView() {
    return flowLayout;
  }

  /**
   * Get all displayed items
   *
   * @return the unmodifiable items
   */
  @NonNull
  public List<Item> getItems() {
    // A read-only view, not a copy, so later changes to items show through it.
    return Collections.unmodifiableList(items);
  }

  /**
   * Get current selected item
   *
   * @return current selected item
   */
  @Nullable
  public Item getSelectedItem() {
    return selectedItem;
  }

  /**
   * Set the callback listener
   *
   * @param callback the callback to set
   */
  public void setCallback(@NonNull Callback2 callback) {
    // Setting the callback does not build views. setItems or populateItems must run afterwards.
    this.callback = callback;
  }

  /**
   * Set space between items
   *
   * @param itemSpace the space between items
   */
  public void setItemSpace(@Px int itemSpace) {
    flowLayout.setItemSpacing(itemSpace);
  }

  /**
   * Set items and select the first one
   *
   * @param newItems the items to display
   */
  public void setItems(@NonNull List<Item> newItems) {
    replaceItems(newItems, true);
  }

  /**
   * Replace the items
   *
   * @param newItems  the items
   * @param lastIndex whether to select the first item
   */
  public void replaceItems(@NonNull List<Item> newItems, boolean lastIndex) {
    // Reset before populating so every view binds unselected. selectFirst then goes through select
    // with fromUser false, and onItemSelecting can still cancel it.
    selectedItem = null;
    this.items.clear();
    this.items.addAll(newItems);
    populateItems();
    if (lastIndex) {
      selectFirst();
    }
  }

  public final void selectFirst() {
    // An empty list selects nothing.
    if (items.isEmpty()) return;

    Item item = items.get(0);
    select(item, false);
  }

  /**
   * Set line space
   *
   * @param lineSpace the space between lines
   */
  public void setLineSpace(@Px int lineSpace) {
    flowLayout.setLineSpacing(lineSpace);
  }

  /**
   * Select the item at position
   *
   * @param position primary position
   */
  public void setPrimaryPosition(int position) {
    // Out-of-range positions are ignored.
    if (position < 0 || position > items.size() - 1) return;
    Item item = items.get(position);
    select(item, false);
    onPrimaryPositionChanged(position);
  }

  public final void onPrimaryPositionChanged(int position) {
  }

  /**
   * An interface for group bar item view, The {@link #bind(Item, boolean)} method will be call when item view re binding
   */
  public interface ItemView {

    /**
     * Bind data to view
     *
     * @param item     the item
     * @param selected true if selected, false otherwise
     */
    void bind(@NonNull Item item, boolean selected);
  }

  /**
   * The data class for a group bar item
   */
  public static class Item {
    public int key;
    public Object data;

    @Override
    public boolean equals(@Nullable Object obj) {
      // Items are equal by identity or by key; data is not compared.
      return super.equals(obj) || obj instanceof Item && ((Item) obj).key == key;
    }
  }

  /**
   * The callback for a {@link KKGroupBar}
   */
  public interface Callback2 {

    /**
     * Create an ItemView
     *
     * @param parent the parent view of the spawn view
     * @param index  the item index
     * @return an ItemView instance
     */
    @NonNull
    ItemView createItemView(@NonNull ViewGroup parent, int index);

    /**
     * Called before an item will be select
     *
     * @param position   the target position
     * @param item       the target item
     * @param customData the custom data of the item
     * @param byUser     is the selected change by user
     * @return return true means cancel the selection, false otherwise
     */
    boolean onItemSelecting(int position, @NonNull Item item, @Nullable Object customData, boolean byUser);

    /**
     * Called when an item was selected
     *
     * @param position   the target position
     * @param item       the target item
     * @param customData the custom data of the item
     * @param byUser     whether select by user
     */
    void onItemSelected(int position, @NonNull Item item, @Nullable Object customData, boolean byUser);

  }

  /**
   * Check whether a child view of the group bar is the selected one
   *
   * @param v      the group bar to check
   * @param target the child view to check
   * @return true if the view is selected, false otherwise
   */
  public static boolean isChildSelected(KKGroupBar v, View target) {
    return v.isViewSelected(target);
  }
}
