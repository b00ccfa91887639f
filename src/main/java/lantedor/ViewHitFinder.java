/*
 * Finds the views under a screen point and lets a caller step through them. find walks the
 * container tree depth first, keeps each hit view that has no hit child, and selects the last one
 * kept. moveToPrevious and moveToNext step along that list, and moveToParent climbs the hierarchy.
 * emptyView with index -1 means nothing is selected.
 */
package lantedor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import bee.AppContext;
import bee.ViewIds;
import bee.ViewVisibility;

import view.host.OverlayView;

import java.util.ArrayList;
import java.util.List;

public class ViewHitFinder {
    /**
     * Sentinel with visibility GONE, which hasParentView treats as no selection.
     */
    public final View emptyView = new EmptyPlaceholderView(AppContext.getContext());
    /**
     * Scratch buffer that each isViewHit call overwrites.
     */
    public final int[] location = new int[2];

    public final List<View> candidates = new ArrayList<>(8);
    public View currentView = emptyView;
    /**
     * Index into candidates, or -1 when nothing was found. moveToParent changes currentView
     * without updating this index.
     */
    public int currentIndex = -1;

    public ViewHitFinder() {
        emptyView.setId(ViewIds.bee_empty_view_id);
    }

    public void reset() {
        candidates.clear();
        currentView = emptyView;
        currentIndex = -1;
    }

    public boolean hasParentView() {
        return currentView != null && currentView != emptyView && currentView.getParent() instanceof View;
    }

    public void find(int rawX, int rawY) {
        reset();
        collectHitViews(AppContext.getContextProvider().getContainer(), rawX, rawY);
        // Children are visited in index order, so later children, which the default drawing order
        // draws on top, come last. The last candidate is selected first.
        if (!candidates.isEmpty()) {
            currentIndex = candidates.size() - 1;
            currentView = candidates.get(currentIndex);
        }
    }

    // Collects the innermost visible views under the point; a view is added only when none of its children is hit.
    public final boolean collectHitViews(View currentView, int rawX, int rawY) {
        // A view that is hidden or not hit cuts off its whole subtree, even children that extend
        // past its bounds.
        if (!ViewVisibility.isViewVisible(currentView)) return false;
        if (!isViewHit(currentView, rawX, rawY)) return false;
        boolean hasHit = false;
        if (currentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) currentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                boolean childHasHit = collectHitViews(childView, rawX, rawY);
                if (childHasHit) hasHit = true;
            }
        }
        // hasHit means some child returned true. The method still returns true either way, so the
        // parent is not added as a candidate.
        if (!hasHit) {
            candidates.add(currentView);
        }
        return true;
    }

    public final boolean isViewHit(View view, int rawX, int rawY) {
        int[] tempLocation = location;
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(tempLocation);
        // Bounds are inclusive on both edges. A view at (100, 200) sized 50x40 is hit for x from
        // 100 to 150 and y from 200 to 240.
        boolean isHit = tempLocation[0] <= rawX &&
                tempLocation[1] <= rawY &&
                (tempLocation[0] + width) >= rawX &&
                (tempLocation[1] + height) >= rawY;
        if (!isHit) return false;
        // Empty view groups without a background do not count as hits.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0 && view.getBackground() == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasPrevious() {
        return currentIndex != -1 && !candidates.isEmpty() && currentIndex > 0;
    }

    public boolean moveToPrevious() {
        // At either end of the list, both step methods leave the selection unchanged and return
        // false.
        if (hasPrevious()) {
            currentIndex--;
            currentView = candidates.get(currentIndex);
            return true;
        }
        return false;
    }

    public boolean hasNext() {
        return currentIndex != -1 && !candidates.isEmpty() && currentIndex < candidates.size() - 1;
    }

    public boolean moveToNext() {
        if (hasNext()) {
            currentIndex++;
            currentView = candidates.get(currentIndex);
            return true;
        }
        return false;
    }

    public boolean moveToParent() {
        ViewParent parent = currentView.getParent();
        if (parent instanceof View) {
            currentView = (View) parent;
            return true;
        }
        return false;
    }

    public View getCurrentView() {
        return currentView;
    }

    public static final class EmptyPlaceholderView extends View implements OverlayView {
        public EmptyPlaceholderView(Context context) {
            super(context);
            setVisibility(View.GONE);
        }
    }
}
