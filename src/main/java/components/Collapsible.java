package components;

/**
 * A view that can hide part of its content (collapsed) and show all of it (expanded).
 */
public interface Collapsible {

    void setCollapsed(boolean collapsed);

    boolean isCollapsed();

    void setOnCollapseChangeListener(OnCollapseChangeListener listener);

    /** Told each time the collapsed state really changes. */
    interface OnCollapseChangeListener {
        void onCollapseChanged(Collapsible view, boolean collapsed);
    }
}
