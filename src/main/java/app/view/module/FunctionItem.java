package app.view.module;

import androidx.annotation.DrawableRes;

/**
 * One entry of the design inspector's function panel: a title and an icon, shown only while
 * available. A switch keeps its on/off state in the subclass; a plain entry has none.
 */
public abstract class FunctionItem {
    public String title;
    @DrawableRes
    public int iconRes;
    public boolean available = true;

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean enabled) {
    }

    /**
     * True for an entry that opens a view of its own, which the panel confirms at once.
     */
    public boolean hasView() {
        return false;
    }
}
