package jalderel.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.jsbridge.ViewNode;

public abstract class BaseKRView<A extends ViewAttr, E extends ViewNode> extends ContainerView<A, E> {

    /**
     * View名称
     */
    @Override
    @NotNull
    public String getViewName () {
        return "KRView";
    }

    @Override
    public boolean isRenderView () {
        return false;
    }

    /**
     * Walks up from the parent view, skipping attached ancestors.
     */
    @Nullable
    public final ContainerView<?, ?> findRootView() {
        ContainerView<?, ?> current = getParentView();
        // The walk stops at the first ancestor ViewTree reports as not attached, or at null at the
        // top.
        while (isAttached(current)) {
            current = current != null ? current.getParentView() : null;
        }

        // null fails instanceof, so an unattached chain ending at the top returns null.
        return current instanceof ContainerView ? current : null;
    }

    /**
     * null counts as not attached, which guarantees the loop in findRootView ends.
     */
    public final boolean isAttached(JsPlugin<?,?> view) {
        return view != null && ViewTree.isAttached(view);
    }
}
