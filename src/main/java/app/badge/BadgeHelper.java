/*
 * Finds or creates the badge for an anchor view and returns its Badge interface. Because
 * useForegroundMode is false, the anchor's tag decides the path. A BadgeLayout already stored
 * there is reused. Otherwise a new one is built, added to the anchor's ViewOverlay and written
 * into the tag so the next call finds it. The tag under kk_badge_anchor_tag is the state shared
 * between calls on the same view.
 */
package app.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.BridgeReport;
import app.view.DimenUtil;

import kk.design.badge.Badge;

public class BadgeHelper {

    /**
     * 该变量固定为false.
     */
    public static final boolean useForegroundMode = false;

    /**
     * 设置一个默认的Badge在指定的View上.
     */
    public static BadgeLayout attachBadge(Context context, View anchor, FrameLayout layout) {
        // With no layout the tag holds the badge itself, which is what the tag lookup below checks
        // for. With a layout it holds the FrameLayout instead.
        BadgeLayout badge = BadgeLayout.attach(context, anchor, layout);
        if (layout == null) {
            anchor.setTag(BridgeReport.kk_badge_anchor_tag, badge);
        } else {
            anchor.setTag(BridgeReport.kk_badge_anchor_tag, layout);
        }
        return badge;
    }

    /**
     * 尝试查找或者创建一个Badge.
     * <p>
     * 当无法创建，且找不到的时候，返回Badge.EMPTY，避免NPE.
     * </p>
     */
    @NonNull
    public static Badge getBadgeOrDefault(View anchor) {
        // findOrCreateBadge returns null when no badge can be set up; that null is replaced by
        // Badge.EMPTY here, so the result is never null.
        Badge badge = BadgeHelper.findOrCreateBadge(anchor.getContext(), anchor);
        return badge != null ? badge : Badge.EMPTY;
    }

    /**
     * 尝试查找或者创建一个Badge.
     */
    @Nullable
    public static Badge findOrCreateBadge(Context context, View anchor) {
        // A null context or anchor ends the call before any tag is read or any view is changed.
        if (context == null) return null;
        if (anchor == null) return null;

        BadgeLayout badgeLayout = null;
        if (useForegroundMode) {
            // check Badge
            Object anchorOrLayout = anchor.getTag(BridgeReport.kk_badge_anchor_tag);
            FrameLayout layout = anchorOrLayout instanceof FrameLayout ? (FrameLayout) anchorOrLayout : null;
            if (layout != null) {
                Drawable foreground = layout.getForeground();
                if (foreground != null) {
                    if (foreground instanceof BadgeDrawableContainer) {
                        badgeLayout = ((BadgeDrawableContainer) foreground).findBadge(anchor);
                    } else {
                        // foreground cannot cast to BadgeDrawableContainer.
                        anchor.setTag(BridgeReport.kk_badge_anchor_tag, null);
                    }
                }
            }

            if (badgeLayout == null) {
                // find parent frameLayout.
                layout = DimenUtil.findParentFrameLayout(anchor);
                if (layout == null) {
                    // Cannot find parent frameLayout.
                    return null;
                }
                BadgeDrawableContainer container = null;
                Drawable foreground = layout.getForeground();
                if (foreground != null) {
                    if (foreground instanceof BadgeDrawableContainer) {
                        container = (BadgeDrawableContainer) foreground;
                        badgeLayout = container.findBadge(anchor);
                        if (badgeLayout == null) {
                            // Container.badgeLayout is null.
                            badgeLayout = attachBadge(context, anchor, layout);
                            container.addBadge(badgeLayout, anchor);
                        }
                    } else {
                        // parentLayout has existed original foreground.
                        return null;
                    }
                } else {
                    // No foreground.
                    container = new BadgeDrawableContainer();
                    // attach foreground.
                    layout.setForeground(container);
                    // attach badge.
                    badgeLayout = attachBadge(context, anchor, layout);
                    container.addBadge(badgeLayout, anchor);
                }
            }
        } else {
            // Only a BadgeLayout in the tag counts as an existing badge. Any other value,
            // including null, leads to a new badge that overwrites the tag.
            Object view = anchor.getTag(BridgeReport.kk_badge_anchor_tag);
            if (view instanceof BadgeLayout) {
                // 存在Badge
                badgeLayout = (BadgeLayout) view;
            } else {
                // 创建一个新的Badge
                badgeLayout = attachBadge(context, anchor, null);
                // add to Overlay
                ViewOverlay anchorOverlay = anchor.getOverlay();
                // The overlay draws the badge over the anchor's own content without adding a view
                // or changing the anchor's layout.
                anchorOverlay.add(badgeLayout);
                // remove ParentLayout clip
                ViewGroup parent = (ViewGroup) anchor.getParent();
                // Turning off child and padding clipping on the direct parent lets parts of the
                // badge beyond the anchor's edges still be drawn. Views higher up keep their
                // clipping.
                if (parent != null) {
                    parent.setClipChildren(false);
                    parent.setClipToPadding(false);
                }
            }
        }

        // return to caller.
        return badgeLayout.getBadge();
    }
}
