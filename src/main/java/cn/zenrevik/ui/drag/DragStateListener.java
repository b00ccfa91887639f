package cn.zenrevik.ui.drag;

/** An item view told when a drag picks it up and when it is let go. */
public interface DragStateListener {
    void onItemSelected();

    void onItemClear();
}
