/*
 * Decides whether a view counts as exposed. The view must be visible and attached, and its
 * activity, when one is found, must be alive. Enough of its area must also lie inside the region
 * left after clipping by its ancestors. Both checks walk up to eight parents and intersect the
 * ancestor rectangles, outermost first. They then intersect the view's own rectangle and compare
 * the visible area with the required percentage. The cached variant keeps ancestor rectangles in a
 * map the caller owns, so repeated checks skip the position walks.
 */
package view.exposure;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import app.core.AppContextHolder2;

import com.lordaren.modular.common.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 判断View是否曝光/可见的工具类
 */
public class ViewVisibility {

    /**
     * 判断给定的View是否在给定的曝光类型标准下，可曝光或曝光。
     */
    public static boolean isViewExposed(@NonNull View view, ExposeType exposureType) {

        // 可视性
        boolean visible = view.getVisibility() == View.VISIBLE
                && view.isAttachedToWindow();
        // A finishing or destroyed activity means nothing is shown, even if the view reports
        // itself visible. When no activity is found, this check is skipped.
        if (visible) {
            final Activity activity = getActivity(view);
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return false;
            }

        } else {
            return false;
        }

        // 先检测所有可滚动view的可见性，上的所有layout，
        // 检测是否被他们遮挡、remove

        // 获取app容器view（RecycleView/ListView/ScrollView/ViewPager/Dialog(DecorView)/Toast）的可用显示区域
        final List<View> recyclerViewList = new ArrayList<>();   // 外层容器在前
        // 初始Rect 可能为 {0,0,w,h} 也可能为 RecycleView的显示区域


        View vParent = view;
        // Counts the parents visited. It caps the walk and later shows whether the view has any
        // parent view.
        int deep = 0;

        while (vParent.getParent() instanceof View) {
            vParent = (View) vParent.getParent();

            deep++;

            // At most eight parents are examined. The ninth is neither checked nor added, so
            // deeper ancestors never clip the result.
            if (deep > 8) {
                break;
            }
            // 可视性
            visible = vParent.getVisibility() == View.VISIBLE
                    && vParent.isAttachedToWindow();
            if (!visible) {
                return false;
            }

            // An id whose set bits all fall within the low 25 bits ends the walk. That parent was
            // already checked for visibility but is not added for clipping. View.NO_ID (-1) has
            // every bit set, so parents without an id continue the walk.
            if ((vParent.getId() | 0x1FFFFFF) == 0x1FFFFFF || (vParent.getId() | 0xFFFFFF) == 0xFFFFFF) {
                //deco view 或 phone window
                break;
            }

            // Inserting at index 0 keeps the outermost ancestor first, so clipping starts from the
            // largest container.
            recyclerViewList.add(0, vParent);
        }

        //没有地方显示
        if (deep < 1) {
            // deep stays 0 only when the view has no View parent.
            return false;
        }

        int[] a = new int[2];
        Rect bound;

        try {
            if (!recyclerViewList.isEmpty()) {
                getLocationInWindow(recyclerViewList.get(0), a);
                // The outermost container's rectangle seeds the bound. Each inner container
                // narrows it, and the loop returns early once nothing is left.
                bound = new Rect(a[0], a[1], a[0] + recyclerViewList.get(0).getWidth(), a[1] + recyclerViewList.get(0).getHeight());

                for (int k = 1; k < recyclerViewList.size(); k++) {
                    getLocationInWindow(recyclerViewList.get(k), a);
                    intersectRect(bound, a, recyclerViewList.get(k).getWidth(), recyclerViewList.get(k).getHeight());

                    if (!isRectVisible(bound)) {
                        return false;
                    }
                }
            } else {
                // With no clipping ancestors, the whole screen is the starting bound.
                bound = new Rect(0, 0, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
            }

            int width = view.getWidth();
            int height = view.getHeight();

            getLocationInWindow(view, a);
            intersectRect(bound, a, width, height);

            if (!isRectVisible(bound)) {
                return false;
            }

            // Both sides are scaled so the test reads visible/total >= percent/100. For example, a
            // 100x100 view with 50x100 showing under a 60 percent rule gives 500000 >= 600000,
            // which is false.
            int visibleArea = (bound.right - bound.left) * (bound.bottom - bound.top) * 100;
            int totalArea = width * height * exposureType.getExposePercent();

            boolean bExposed = visibleArea >= totalArea;
            return bExposed;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Runs the same test as isViewExposed, but it reads and writes ancestor rectangles in
     * scrollExposedCache, keyed by view. Entries are never refreshed or removed here, so they keep
     * their first measured values until the caller clears the map.
     */
    public static boolean isViewExposedCached(@NonNull View view, ExposeType exposureType, HashMap<View, Rect> scrollExposedCache) {

        // 可视性
        boolean visible = view.getVisibility() == View.VISIBLE
                && view.isAttachedToWindow();
        if (visible) {
            final Activity activity = getActivity(view);
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return false;
            }

        } else {
            return false;
        }

        // 先检测所有可滚动view的可见性，上的所有layout，
        // 检测是否被他们遮挡、remove

        // 获取app容器view（RecycleView/ListView/ScrollView/ViewPager/Dialog(DecorView)/Toast）的可用显示区域
        final List<View> recyclerViewList = new ArrayList<>();   // 外层容器在前
        // 初始Rect 可能为 {0,0,w,h} 也可能为 RecycleView的显示区域


        View vParent = view;
        int deep = 0;

        while (vParent.getParent() instanceof View) {
            vParent = (View) vParent.getParent();

            deep++;

            if (deep > 8) {
                break;
            }
            // 可视性
            visible = vParent.getVisibility() == View.VISIBLE
                    && vParent.isAttachedToWindow();
            if (!visible) {
                return false;
            }

            if ((vParent.getId() | 0x1FFFFFF) == 0x1FFFFFF || (vParent.getId() | 0xFFFFFF) == 0xFFFFFF) {
                //deco view 或 phone window
                break;
            }

            recyclerViewList.add(0, vParent);
        }

        //没有地方显示
        if (deep < 1) {
            return false;
        }

        int[] a = new int[2];
        Rect bound;

        try {
            if (!recyclerViewList.isEmpty()) {

                View firstView = recyclerViewList.get(0);
                // intersectRect changes bound in place. So a cached rectangle is copied before
                // use, and a separate copy is what gets stored, which keeps cached entries
                // unchanged.
                Rect cachedFirstRect = scrollExposedCache.get(firstView);

                if (cachedFirstRect == null) {
                    getLocationInWindow(recyclerViewList.get(0), a);

                    bound = new Rect(a[0], a[1], a[0] + firstView.getWidth(), a[1] + firstView.getHeight());

                    //put cache
                    scrollExposedCache.put(firstView, new Rect(bound.left, bound.top, bound.right, bound.bottom));
                } else {
                    //get cache
                    bound = new Rect(cachedFirstRect.left, cachedFirstRect.top, cachedFirstRect.right, cachedFirstRect.bottom);
                }

                for (int k = 1; k < recyclerViewList.size(); k++) {
                    View KView = recyclerViewList.get(k);

                    Rect cachedKRect = scrollExposedCache.get(KView);

                    // Only the cached left and top are reused. Width and height still come from
                    // the live view.
                    if (cachedKRect != null) {
                        a[0] = cachedKRect.left;
                        a[1] = cachedKRect.top;
                    } else {
                        getLocationInWindow(recyclerViewList.get(k), a);
                        scrollExposedCache.put(KView, new Rect(a[0], a[1], a[0] + KView.getWidth(), a[1] + KView.getHeight()));
                    }

                    intersectRect(bound, a, recyclerViewList.get(k).getWidth(), recyclerViewList.get(k).getHeight());

                    if (!isRectVisible(bound)) {
                        return false;
                    }
                }
            } else {
                bound = new Rect(0, 0, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
            }

            int width = view.getWidth();
            int height = view.getHeight();

            getLocationInWindow(view, a);
            intersectRect(bound, a, width, height);

            if (!isRectVisible(bound)) {
                return false;
            }

            // The same scaled-area comparison as the uncached check.
            int visibleArea = (bound.right - bound.left) * (bound.bottom - bound.top) * 100;
            int totalArea = width * height * exposureType.getExposePercent();

            boolean bExposed = visibleArea >= totalArea;
            return bExposed;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 取两个给定矩形的重叠部分
     *
     * @param bound  View的Rect
     * @param a      View的位置 x y
     * @param width  View的宽
     * @param height View的高
     */
    public static void intersectRect(Rect bound, int[] a, int width, int height) {

        // Clips bound in place to the rectangle at (a[0], a[1]) with the given size. For example,
        // a bound spanning x 0..100 and a view at x 80 with width 50 give 80..100. With no
        // overlap, left >= right or top >= bottom, which isRectVisible rejects.
        bound.left = Math.max(bound.left, a[0]);
        bound.top = Math.max(bound.top, a[1]);

        bound.right = Math.min(bound.right, a[0] + width);
        bound.bottom = Math.min(bound.bottom, a[1] + height);

    }

    /**
     * 获取View所在的Activity ，具有较强的兼容性
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Only one wrapper layer is unwrapped; deeper wrapping yields null.
        if (context instanceof ContextWrapper) {
            Context ctxWrapped = ((ContextWrapper) context).getBaseContext();
            if (ctxWrapped instanceof Activity) {
                return (Activity) ctxWrapped;
            }
        }
        return null;
    }

    /**
     * 计算View相对于DecorView的位置（含滚动与平移）
     */
    public static void getLocationInWindow(View view, int[] outLocation) {
        Object allview = view;
        // Bad arguments throw only in debug builds. Otherwise the method returns and leaves
        // outLocation untouched.
        if (view == null || outLocation == null || outLocation.length < 2) {
            if (AppContextHolder2.isDebug()) {
                throw new IllegalArgumentException("view must not be null and outLocation must be an array of two integers");
            }
            return;
        }
        // The array is reset first because the loop adds into it.
        outLocation[0] = 0;
        outLocation[1] = 0;

        // Walks upward and stops at a class named DecorView or ViewRootImpl, so the offset is
        // relative to the decor view. Each step adds the view's left or top, minus the parent's
        // scroll, plus the view's translation.
        while (allview instanceof View && (!(allview.getClass().getSimpleName().equals("DecorView")))
                && (!(allview.getClass().getSimpleName().equals("ViewRootImpl")))) {
            View view1 = (View) allview;
            if (view1.getParent() instanceof View) {
                // The compound assignment narrows the float sum back to int.
                outLocation[0] += view1.getLeft() - ((View) (view1.getParent())).getScrollX() + view1.getTranslationX();
                outLocation[1] += view1.getTop() - ((View) (view1.getParent())).getScrollY() + view1.getTranslationY();
            } else {
                outLocation[0] += (int) (view1.getLeft() + view1.getTranslationX());
                outLocation[1] += (int) (view1.getTop() + view1.getTranslationY());
            }
            allview = view1.getParent();
        }

    }

    /**
     * @param bound 给定的某个view的区域范围
     * @return 给定的view 是否可见
     */
    public static boolean isRectVisible(Rect bound) {
        // True when the rectangle is non-empty and overlaps the screen from (0,0) to the
        // DensityUtil size. For example, a top of 2000 on a 1920-high screen fails.
        return bound.left < bound.right &&
                bound.top < bound.bottom && bound.top < DensityUtil.getScreenHeight() && bound.left < DensityUtil.getScreenWidth() &&
                bound.right > 0 && bound.bottom > 0;

    }
}
