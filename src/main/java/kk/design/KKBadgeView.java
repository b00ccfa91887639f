/*
 * Displays a numeric badge as a view sized exactly to its BadgeDrawable's intrinsic size.
 * initBadge builds the drawable from the gravity and number attributes, which default to centre
 * and 0. It registers this view as the drawable's callback, which verifyDrawable accepts, so
 * invalidations from the drawable redraw the view. Setters forward number, colour theme, gravity
 * and formatter to the drawable. The state, hotspot and jump overrides keep the drawable in step
 * with the view's own state.
 */
package kk.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.StyleableRes;

import app.badge.BadgeTextFormatter;

import kk.design.badge.Badge;
import kk.design.badge.BadgeDrawable;

public class KKBadgeView extends View implements Badge {

    /**
     * The only drawable measured and drawn; methods handle null, and getNumber then returns 0.
     */
    public BadgeDrawable badgeDrawable;

    public KKBadgeView(Context context) {
        super(context);
        initBadge(context, null, 0);
    }

    public KKBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBadge(context, attrs, 0);
    }

    public KKBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadge(context, attrs, defStyleAttr);
    }

    public final void initBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, StyleableRes.KKBadgeView, defStyleAttr, 0);
        final int gravity = a.getInt(StyleableRes.KKBadgeView_android_gravity, Gravity.CENTER);
        final int number = a.getInt(StyleableRes.KKBadgeView_kkBadgeViewNumber, 0);
        a.recycle();

        final BadgeDrawable badgeDrawable = BadgeDrawable.create(getContext(), gravity);
        badgeDrawable.setNumber(number);
        // Together with verifyDrawable this lets the drawable's invalidations repaint the view.
        badgeDrawable.setCallback(this);
        this.badgeDrawable = badgeDrawable;
    }

    @Override
    public void setNumber(int number) {
        final Drawable d = this.badgeDrawable;
        if (d instanceof BadgeDrawable) {
            final BadgeDrawable badgeDrawable = (BadgeDrawable) d;
            badgeDrawable.setNumber(number);

            // onMeasure sets the measured size to the intrinsic size, so layout is requested only
            // when the new number changes the badge's dimensions.
            if (getMeasuredWidth() != badgeDrawable.getIntrinsicWidth() ||
                    getMeasuredHeight() != badgeDrawable.getIntrinsicHeight()) {
                requestLayout();
            }
        }
    }

    @Override
    public int getNumber() {
        final Drawable d = this.badgeDrawable;
        if (d instanceof BadgeDrawable) {
            final BadgeDrawable badgeDrawable = (BadgeDrawable) d;
            return badgeDrawable.getNumber();
        }
        return 0;
    }

    public void setBadgeTheme(int theme) {
        final Drawable d = this.badgeDrawable;
        if (d instanceof BadgeDrawable) {
            final BadgeDrawable badgeDrawable = (BadgeDrawable) d;
            badgeDrawable.applyColor(theme);
        }
    }

    public void setGravity(int gravity) {
        final Drawable d = this.badgeDrawable;
        if (d instanceof BadgeDrawable) {
            final BadgeDrawable badgeDrawable = (BadgeDrawable) d;
            badgeDrawable.setGravity(gravity);
        }
    }

    public void setNumberFormatter(@NonNull BadgeTextFormatter formatter) {
        final Drawable d = this.badgeDrawable;
        if (d instanceof BadgeDrawable) {
            final BadgeDrawable badgeDrawable = (BadgeDrawable) d;
            // A formatter can change the text and therefore the size, so layout is always
            // requested.
            badgeDrawable.setTextStyle(formatter);
            requestLayout();
        }
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        return who == badgeDrawable || super.verifyDrawable(who);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable d = this.badgeDrawable;
        if (d != null && d.isStateful()) {
            // setState returns true only when the drawable's look changed, so a redraw is
            // requested just then.
            if (d.setState(getDrawableState())) {
                invalidateDrawable(d);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        final Drawable d = this.badgeDrawable;
        if (d != null) {
            d.setHotspot(x, y);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        final Drawable d = this.badgeDrawable;
        if (d != null) {
            d.jumpToCurrentState();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable d = this.badgeDrawable;
        if (d != null) {
            d.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored: the view takes the drawable's intrinsic size, or 0x0
        // without one.
        final Drawable d = this.badgeDrawable;
        if (d == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final Drawable d = this.badgeDrawable;
        if (d != null) {
            // Bounds cover the whole view, which onMeasure normally makes equal to the drawable's
            // intrinsic size.
            d.setBounds(0, 0, w, h);
        }
    }
}
