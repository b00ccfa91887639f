/*
 * A full-screen overlay layer that stacks four children in z-order: a backdrop, a centred
 * crosshair, an info card and a logo. The card is attached to the crosshair as its actions, so
 * card buttons drive the crosshair's hit tracker, and the crosshair in turn enables or disables
 * card buttons. The logo and the card share one BoundedDragHelper. A double tap on the logo shows
 * or hides the card, and a single tap fires logoClickListener. setOnAnchorFoundListener wraps the
 * caller's listener so each callback also redraws the backdrop.
 */
package kk.design.bee.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import view.host.OverlayView;

import app.bee.floating.BeeLogoView;
import app.bee.floating.BeeOverlayView;
import app.bee.floating.BoundedDragHelper;
import app.bee.floating.DismissListener;
import app.bee.floating.DragListener;

import bee.DimenIds;

public class DashboardView extends FrameLayout implements OverlayView {

    public final InfoCardView infoCard;
    public final BeeOverlayView backdrop;
    @NonNull public final BeeLogoView logo;
    public final CrosshairView anchor;

    /**
     * Volatile because it can be set from any thread but is read on the UI thread when the logo is
     * tapped.
     */
    public volatile DismissListener logoClickListener;

    public DashboardView(@NonNull Context context) {
        super(context);

        // Converts dp to px by hand: at density 2, margin is 40 px and the card's top offset is
        // 160 px.
        float factor = context.getResources().getDisplayMetrics().density;
        int margin = (int) (20 * factor);
        int card = (int) (80 * factor);

        LayoutParams TOP_LOG = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backdrop = new BeeOverlayView(context);
        addView(backdrop, TOP_LOG);

        // -2 is WRAP_CONTENT, so the crosshair keeps its own fixed size, centred.
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        anchor = new CrosshairView(context);
        addView(anchor, params);

        LayoutParams TOP_CARD = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TOP_CARD.gravity = Gravity.START | Gravity.TOP;
        TOP_CARD.setMargins(margin, card, margin, 0);
        infoCard = new InfoCardView(context);
        addView(infoCard, TOP_CARD);

        int logoSize = context.getResources().getDimensionPixelSize(DimenIds.bee_logo_size);
        FrameLayout.LayoutParams LOGO = new LayoutParams(logoSize, logoSize);
        LOGO.gravity = Gravity.START | Gravity.TOP;
        // The logo gets the same top-left margins as the card, so both start at the same corner.
        LOGO.setMargins(margin, card, margin, 0);

        logo = new BeeLogoView(context) {
            @Override public void onLogoDoubleTap() {
                super.onLogoDoubleTap();
                infoCard.setVisibility(infoCard.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
            @Override public void onLogoSingleTap() {
                super.onLogoSingleTap();
                if (logoClickListener != null) {
                    logoClickListener.onDismiss();
                }
            }
        };
        addView(logo, LOGO);

        // Must run after the anchor exists; it also hands the card back to the crosshair as its
        // layer-button control.
        infoCard.attachActions(anchor);

        BoundedDragHelper dragger = new BoundedDragHelper(logo, infoCard);
        logo.dragger = dragger;
        infoCard.dragHandler = dragger;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a FrameLayout parent, takes the largest measured size plus margins among siblings
        // added before it, and measures itself exactly to that. For example, one earlier sibling
        // of 1080x1920 with no margins gives exactly 1080x1920. If this view is the first child,
        // both sizes stay 0.
        ViewParent parent = getParent();
        if (parent instanceof FrameLayout) {
            int wc = 0;
            int hc = 0;
            ViewGroup viewGroup = (ViewGroup) parent;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child == this) {
                    break;
                }
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                int marginW = params.leftMargin + params.rightMargin;
                int marginH = params.topMargin + params.bottomMargin;
                wc = Math.max(wc, child.getMeasuredWidth() + marginW);
                hc = Math.max(hc, child.getMeasuredHeight() + marginH);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(wc, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(hc, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @AnyThread
    public void setOnAnchorFoundListener(final DragListener listener) {
        // Replaces any earlier listener; the given listener is called first, then the backdrop is
        // invalidated so its drawing matches the new anchor state.
        anchor.anchorListener = new DragListener() {
            @Override
            public void onDrag(float deltaX, float deltaY) {
                listener.onDrag(deltaX, deltaY);
                backdrop.invalidateDrawView();
            }

            @Override
            public void onPlace(int centerX, int centerY, View view) {
                listener.onPlace(centerX, centerY, view);
                backdrop.invalidateDrawView();
            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                listener.onEnabledChanged(enabled);
                backdrop.invalidateDrawView();
            }
        };
    }

    @AnyThread
    public void setOnLogoClickListener(DismissListener listener) {
        logoClickListener = listener;
    }
}
