/*
 * Collects several BadgeLayout drawables into one Drawable that can serve as a view's foreground.
 * Each added badge takes this container as its callback and its current bounds. Bounds, alpha and
 * color filter set on the container are passed down to every badge, while each badge's invalidate
 * and schedule requests go up through the container's own callback. Badges are matched to anchors
 * by their weak anchor references, and lookups prune badges whose anchor is gone.
 */
package app.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BadgeDrawableContainer extends Drawable implements Drawable.Callback {
    public final ArrayList<BadgeLayout> badges = new ArrayList(3);

    /**
     * A badge is added only when findBadge finds no live badge for anchor; otherwise nothing is
     * added. Because findBadge runs first, dead entries are pruned before the new badge joins the
     * list.
     */
    public void addBadge(@NonNull BadgeLayout badge, View anchor) {
        BadgeLayout findBadge = findBadge(anchor);
        if (findBadge == null) {
            badge.setCallback(this);
            badge.setBounds(getBounds());

            badges.add(badge);
            invalidateSelf();
            return;
        }

    }

    /**
     * 查找anchor对应的Badge.
     * <p>
     * 此处进行提前清理anchor已被回收的child item操作。
     */
    @Nullable
    public BadgeLayout findBadge(View anchor) {
        int size = badges.size();
        if (size > 0) {
            // The loop walks a snapshot array, so removing dead entries from the list inside it
            // does not shift the entries still to be visited.
            BadgeLayout[] array = new BadgeLayout[size];
            badges.toArray(array);
            for (int i = 0; i < size; i++) {
                BadgeLayout badgeItem = array[i];
                WeakReference<View> weakAnchor = badgeItem.anchorRef;
                // 提前清理Anchor为空背景对象
                View anchorItem = weakAnchor != null ? weakAnchor.get() : null;
                // A badge with no anchor reference counts as dead too. The scan stops at the first
                // live match, so entries after it are not pruned on this call.
                if (anchorItem == null) {
                    badges.remove(badgeItem);
                } else if (anchorItem == anchor) {
                    return badgeItem;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (Drawable badge : badges) {
            // Each badge draws between its own save and restore, so a transform or clip one badge
            // leaves on the canvas does not reach the next.
            int save = canvas.save();
            badge.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Reports the tallest child, or 0 when there are no badges; for heights 12 and 20 the
        // result is 20. Width below works the same way.
        int height = 0;
        for (Drawable badge : badges) {
            int h = badge.getIntrinsicHeight();
            if (h > height) height = h;
        }
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        int width = 0;
        for (Drawable badge : badges) {
            int w = badge.getIntrinsicWidth();
            if (w > width) width = w;
        }
        return width;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        for (Drawable badge : badges) {
            badge.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable badge : badges) {
            badge.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        for (Drawable badge : badges) {
            badge.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // 提供各种透明度支持.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Child badges reach these methods through the callback set in addBadge, and redrawing or
        // rescheduling the whole container covers whichever badge asked.
        this.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        this.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        this.unscheduleSelf(what);
    }
}
