/*
 * Callbacks for moving an item between positions and for swiping one away.
 */
package touch;

public interface ItemSwipeMoveListener {

    boolean onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
