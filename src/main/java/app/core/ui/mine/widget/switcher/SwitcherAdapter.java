package app.core.ui.mine.widget.switcher;

import android.view.View;
import android.widget.ViewSwitcher;

import cn.zenrevik.ui.mine.widget.AutoViewSwitcher;

/**
 * The items an {@link AutoViewSwitcher} turns through: the views it makes for its two slots, how
 * many items, and item position bound to a view.
 */
public interface SwitcherAdapter extends ViewSwitcher.ViewFactory {
    int getCount();

    void bindView(int position, View view, AutoViewSwitcher switcher);

    /** Whether binding an item also logs that it was shown. */
    void setSendVisible(boolean sendVisible);
}
