/*
 * Abstract container view that reports the name KRView and declares itself not a render view. It
 * can also find the first ancestor, starting from its parent, that ViewTree does not report as
 * attached. Both lookup methods are final, so subclasses keep this walk.
 */
package jalderel.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.tencent.kuikly.core.base.Attr;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.base.Event;
import com.tencent.kuikly.core.base.ViewContainer;

public abstract class BaseKRView<A extends Attr, E extends Event> extends ViewContainer<A, E> {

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
    public final ViewContainer<?, ?> findRootView() {
        ViewContainer<?, ?> current = getParent();
        // The loop ends at the first null or unattached ancestor: if the parent is attached and
        // the grandparent is not, the grandparent is returned.
        while (isAttached(current)) {
            current = current != null ? current.getParent() : null;
        }

        return current instanceof ViewContainer ? current : null;
    }

    public final boolean isAttached(DeclarativeBaseView<?,?> view) {
        // A null view yields false before ViewTree is asked, which stops the walk once it passes
        // the top of the tree.
        return view != null && ViewTree.isAttached(view);
    }
}
