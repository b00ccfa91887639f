/*
 * Positions a badge drawable against an anchor view that it reaches only through a weak reference.
 * attach builds the badge, places it once with refresh, and registers a layout-change listener
 * that repeats refresh each time the anchor is laid out again. That way the badge follows size and
 * padding changes. refresh sets the drawable bounds to the anchor's size and tempRect to the
 * anchor's inner area, then calls updateBadgeBounds.
 */
package app.badge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.resources2.DimenRes;

import java.lang.ref.WeakReference;

import kk.design.badge.BadgeDrawable;
import kk.design.badge.BadgeLayoutDrawable;

public class BadgeLayout extends BadgeLayoutDrawable {
    public final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A false result means the anchor, or the layout it depends on, is gone, so the
            // listener unregisters itself and stops refreshing a badge that cannot be placed.
            boolean refreshSuccess = BadgeLayout.this.refresh();
            if (!refreshSuccess) {
                v.removeOnLayoutChangeListener(this);
            }

            BadgeLayout.this.invalidateSelf();
        }
    };

    @Nullable
    public WeakReference<FrameLayout> layoutRef;
    @Nullable
    public WeakReference<View> anchorRef;

    public BadgeLayout(BadgeDrawable badgeDrawable, int gravity, int offsetX, int offsetY, int maxWidth) {
        super(badgeDrawable, gravity, offsetX, offsetY, maxWidth, -1);
    }

    public final Rect tempRect = new Rect();

    public final void setBoundsFromView(View view) {
        int width = view.getWidth();
        // Before the first layout pass getWidth and getHeight are 0, so the measured size is used
        // instead. A view that is neither laid out nor measured gives 0.
        width = width == 0 ? view.getMeasuredWidth() : width;
        int height = view.getHeight();
        height = height == 0 ? view.getMeasuredHeight() : height;

        // Writes directly into the rect that getBounds returns instead of calling setBounds, so
        // this update does not trigger onBoundsChange.
        getBounds().set(0, 0, width, height);
    }

    public final boolean refresh() {
        WeakReference<View> anchorRef = this.anchorRef;
        // 非强引用anchor控件.
        View anchor = anchorRef == null ? null : anchorRef.get();
        if (anchor == null) {
            return false;
        } else {
            // While the anchor is inside a layout pass, refresh is posted to the anchor's queue to
            // run afterwards. It returns true because the anchor still exists.
            if (ViewCompat.isInLayout(anchor)) {
                anchor.post(() -> this.refresh());
                return true;
            } else {
                // tempRect is reused and is also what getAnchorBounds returns, so it ends up holding
                // the padded anchor area.
                Rect rect = tempRect;
                // getDrawingRect gives the anchor's visible area in its own coordinates, shifted
                // by its scroll offset.
                anchor.getDrawingRect(rect);

                if (BadgeHelper.useForegroundMode) {
                    FrameLayout layout;
                    WeakReference<FrameLayout> layoutRef = this.layoutRef;
                    if (layoutRef == null) {
                        layout = null;
                    } else {
                        layout = layoutRef.get();
                    }
                    if (layout == null) {
                        return false;
                    }
                    layout.offsetDescendantRectToMyCoords(anchor, rect);
                    setBoundsFromView(layout);
                } else {
                    setBoundsFromView(anchor);
                }
                // set paddings.
                Rect paddings = rect;
                // Insets the rect by the anchor's padding. For a 100x40 anchor with no scroll and
                // 8px padding on each side, the rect becomes (8, 8, 92, 32), while the drawable
                // bounds stay (0, 0, 100, 40).
                paddings.set(
                        paddings.left + anchor.getPaddingLeft(),
                        paddings.top + anchor.getPaddingTop(),
                        paddings.right - anchor.getPaddingRight(),
                        paddings.bottom - anchor.getPaddingBottom()
                );
                updateBadgeBounds();
                return true;
            }
        }
    }

    @Override
    public Rect getAnchorBounds() {
        return tempRect;
    }

    public static BadgeLayout attach(@NonNull Context context, @NonNull View anchor, @Nullable FrameLayout layout) {
        Resources resources = context.getResources();

        // ImageView anchors get no horizontal offset; every other anchor is offset by the badge
        // text margin dimension.
        int badgeHorizontalOffset = anchor instanceof ImageView ? 0 : resources.getDimensionPixelSize(DimenRes.kk_dimen_badge_text_margin_start);
        int maxDecorateWidth = resources.getDimensionPixelSize(DimenRes.kk_dimen_badge_multi_width);

        BadgeDrawable drawable = BadgeDrawable.create(context, anchor instanceof ImageView ? 17 : 16);

        // 需要设置在右上角，而非右下角。
        BadgeLayout layoutBadge = new BadgeLayout(drawable, 8388661, badgeHorizontalOffset, 0, maxDecorateWidth);
        // Only weak references are held, so the badge never keeps its anchor or layout alive, and
        // refresh treats a cleared reference as a failure.
        layoutBadge.anchorRef = new WeakReference<>(anchor);
        if (layout != null) {
            layoutBadge.layoutRef = new WeakReference<>(layout);
        }

        // The first refresh places the badge before the listener exists. Later layout changes of
        // the anchor correct it through the listener.
        layoutBadge.refresh();
        anchor.addOnLayoutChangeListener(layoutBadge.layoutListener);
        // Invalidating the anchor makes it redraw so the new badge appears.
        anchor.invalidate();

        // return to caller.
        return layoutBadge;
    }
}
