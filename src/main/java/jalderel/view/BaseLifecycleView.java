/*
 * Abstract container view that turns framework lifecycle callbacks into ordered hooks for
 * subclasses, each empty by default. On init it runs onBindData, onBeforeRender, the subclass's
 * init action, then onPostRender, and defers onAfterInit to a task posted on the pager. Attaching
 * calls onAttach then onLayoutChanged, and detaching calls onDetach. Each hook runs after the
 * superclass step.
 */
package jalderel.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import com.tencent.kuikly.core.base.Event;
import com.tencent.kuikly.core.base.ViewContainer;
import com.tencent.kuikly.core.pager.Pager;

public abstract class BaseLifecycleView<A extends DefaultAttrs, E extends Event> extends ViewContainer<A, E> {
    /**
     * View名称
     */
    @Override
    @NotNull
    public String getViewName() {
        return "KRView";
    }

    @Override
    public void layoutView() {
        super.layoutView();
    }

    @Override
    public void attachToParent() {
        super.attachToParent();
        onAttach();
        onLayoutChanged();
    }

    @Override
    public void initView() {
        super.initView();
        onBindData();
        onBeforeRender();
        // The init action receives this view as its container, between the before-render and
        // post-render hooks.
        getInitAction().invoke(this);
        onPostRender();
        // onAfterInit runs later as a pager task, not within this call, so it sees the view only
        // after initView has returned.
        getPager().postTask(() -> invokeAfterInit(this));
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
        onDetach();
    }

    @Override
    public boolean isRenderView() {
        return super.isRenderView();
    }

    public void onAttach() {

    }

    public void onLayoutChanged() {

    }

    public void onDetach() {

    }

    public void onBindData() {

    }

    public void onBeforeRender() {

    }

    @NotNull
    public abstract Function1<ViewContainer<?, ?>, Unit> getInitAction();

    public void onPostRender() {

    }

    public void onAfterInit() {
    }

    @NotNull
    public final Pager getStyleSheet() {
        // The page is its own root view.
        return getPager();
    }

    public static final Unit invokeAfterInit(BaseLifecycleView<?, ?> view) {
        view.onAfterInit();
        return Unit.INSTANCE;
    }
}
