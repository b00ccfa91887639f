/*
 * Positions a BadgeDrawable on one corner of this wrapper's own bounds, centering the badge on
 * that corner point plus a fixed offset. Layout runs when the wrapper's bounds change, and through
 * onWrappedUpdate when the badge's intrinsic size differs from the last one used. Setting the
 * badge's bounds in turn makes the badge recompute its internal offsets. The wrapper reports zero
 * intrinsic size, so it takes whatever bounds its host gives it.
 */
package kk.design.badge;

import android.graphics.Rect;
import android.view.Gravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kk.auth.loader.DrawableWrapper;

public class BadgeLayoutDrawable extends DrawableWrapper {

    public int lastWidth;
    public int lastHeight;
    public final int gravity;
    public final int offsetX;
    public final int offsetY;
    public final BadgeDrawable badgeDrawable;
    // -1 means no limit
    public final int maxWidth;
    public final int maxHeight;

    public BadgeLayoutDrawable(BadgeDrawable badgeDrawable, int gravity, int offsetX, int offsetY) {
        this(badgeDrawable, gravity, offsetX, offsetY, -1, -1);
    }

    @Override
    public void onWrappedUpdate() {
        super.onWrappedUpdate();
        final int intrinsicWidth = badgeDrawable.getIntrinsicWidth();
        final int intrinsicHeight = badgeDrawable.getIntrinsicHeight();
        // Comparing with the last laid-out size avoids re-setting bounds on every update.
        if (intrinsicWidth != lastWidth || intrinsicHeight != lastHeight) {
            updateBadgeBounds();
        }
    }

    /**
     * Example: bounds 0,0,100,50, the fallback gravity, a badge of 30 by 16 and no limits give
     * anchor 100,0, left 100 - 15 = 85 and top 0 - 8 = -8 before offsets. A maxWidth of 20 only
     * changes the centering half to 10, giving left 90; the badge keeps its full 30 px width.
     */
    public final void updateBadgeBounds() {
        final int intrinsicWidth = badgeDrawable.getIntrinsicWidth();
        final int intrinsicHeight = badgeDrawable.getIntrinsicHeight();
        lastWidth = intrinsicWidth;
        lastHeight = intrinsicHeight;
        final int centerWidth = maxWidth == -1 ? intrinsicWidth : Math.min(intrinsicWidth, maxWidth);
        final int centerHeight = maxHeight == -1 ? intrinsicHeight : Math.min(intrinsicHeight, maxHeight);
        final int halfWidth = centerWidth >> 1;
        final int halfHeight = centerHeight >> 1;
        final Rect anchor = getAnchorBounds();
        final int anchorX;
        final int anchorY;
        // Gravity is compared exactly, so TOP|END and every other value fall to the top-right
        // corner.
        if (gravity == (Gravity.TOP | Gravity.START)) {
            anchorX = anchor.left;
            anchorY = anchor.top;
        } else if (gravity == (Gravity.BOTTOM | Gravity.START)) {
            anchorX = anchor.left;
            anchorY = anchor.bottom;
        } else if (gravity == (Gravity.BOTTOM | Gravity.END)) {
            anchorX = anchor.right;
            anchorY = anchor.bottom;
        } else {
            anchorX = anchor.right;
            anchorY = anchor.top;
        }
        final int left = anchorX - halfWidth + offsetX;
        final int top = anchorY - halfHeight + offsetY;
        final Rect badgeBounds = new Rect();
        badgeBounds.set(0, 0, intrinsicWidth, intrinsicHeight);
        badgeBounds.offsetTo(left, top);
        badgeDrawable.setBounds(badgeBounds);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBadgeBounds();
    }

    public BadgeLayoutDrawable(BadgeDrawable badgeDrawable, int gravity, int offsetX, int offsetY, int maxWidth, int maxHeight) {
        super(badgeDrawable);
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.badgeDrawable = badgeDrawable;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public Badge getBadge() {
        return badgeDrawable;
    }

    public Rect getAnchorBounds() {
        return getBounds();
    }

    @Override
    public int getIntrinsicHeight() {
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeCenterGravity {
    }
}
