package cn.zenrevik.ui.drag;

/** An adapter whose items the drag helper can reorder: told each move from one position to another. */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
