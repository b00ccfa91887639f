/*
 * Callback for drag deltas, enabled-state changes and placement at integer coordinates with a
 * view.
 */
package app.bee.floating;

import android.view.View;

public interface DragListener {

    void onDrag(float dx, float dy);

    void onEnabledChanged(boolean enabled);

    void onPlace(int x, int y, View v);
}
