/*
 * Chooses and displays an icon from a map of integer keys to strings, with iconType selecting one
 * of six decoders. loadIcon dispatches to a loader that asks IconCodec for a resource id, URL,
 * code or pair of texts, turns it into a Drawable and sets it. It returns true only when a
 * non-null drawable ended up shown. iconConfig carries the size flag into the typed, font and code
 * lookups. Neither setIconType nor setIconSize reloads, so loadIcon must be called after changing
 * them. onMeasure keeps the drawable's aspect ratio when only one side is fixed.
 */
package kk.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import app.resources2.StyleableRes;

import java.util.Map;

import authicon.IconCodec;

import authconfig.AuthIconConfig;

import kk.auth.loader.TextBadgeDrawable;
import kk.auth.loader.LoadableDrawable;

public class KKAuthIconView extends AppCompatImageView implements
        LoadableDrawable.DrawableCallback {

    /**
     * 1, the code decoder, unless XML or setIconType sets another.
     */
    public int iconType = 1;
    /**
     * getIconConfig hands out this same instance, so changes to it affect the next load.
     */
    public final AuthIconConfig iconConfig = new AuthIconConfig();

    public KKAuthIconView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KKAuthIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public KKAuthIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // FIT_XY stretches the drawable to the view; the aspect-ratio sizing in onMeasure avoids
        // distortion when one side is fixed.
        setScaleType(ScaleType.FIT_XY);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, StyleableRes.KKAuthIconView, defStyleAttr, 0);
        final int iconSize = a.getInt(StyleableRes.KKAuthIconView_kkAuthIconSize, 0);
        final int iconType = a.getInt(StyleableRes.KKAuthIconView_kkAuthIconType, 1);
        a.recycle();

        // A size attribute of 0, its default, means large.
        setIconSize(iconSize == 0);
        setIconType(iconType);
    }

    public AuthIconConfig getIconConfig() {
        return iconConfig;
    }

    public boolean loadIcon(@Nullable Map<Integer, String> detail) {
        // Unknown types clear the image and return false.
        switch (iconType) {
            case 5:
                return loadResourceIcon(detail);

            case 7:
                return loadRemoteIcon(detail);

            case 2:
                return loadTypedIcon(detail);

            case 4:
                return loadFontIcon(detail);

            case 8:
                return loadLayeredIcon(detail);

            case 1:
                return loadCodeIcon(detail);

            default:
                setIconResource(0);
                return false;
        }
    }

    public final boolean loadResourceIcon(@Nullable Map<Integer, String> detail) {
        // With null or empty detail, -1 is passed to the resource lookup.
        int type = -1;

        if (detail != null && !detail.isEmpty()) {
            type = IconCodec.getIconId(detail);
        }

        return setIconResource(IconCodec.getIconRes(type));
    }

    public final boolean loadRemoteIcon(@Nullable Map<Integer, String> detail) {
        final String url = IconCodec.getIconUrl(detail);
        final Drawable drawable;

        // A missing or empty URL clears the image; otherwise this view becomes the drawable's
        // callback.
        if (url == null || TextUtils.isEmpty(url)) {
            drawable = null;
        } else {
            drawable = new LoadableDrawable(getContext(), url, 20, this);
        }
        return setIconDrawable(drawable);
    }

    public final boolean loadTypedIcon(@Nullable Map<Integer, String> detail) {
        // Without detail the type defaults to 1. Types 1, 5 and 6 use date 0; any other type also
        // reads a date, and such a type can only come from a non-empty map.
        int type = 1;

        if (detail != null && !detail.isEmpty()) {
            type = IconCodec.getTypedIconType(detail);
        }

        int date = 0;
        switch (type) {
            case 1:
            case 5:
            case 6:
                break;

            default:
                date = IconCodec.getTypedIconDate(detail);
                break;
        }

        return setIconResource(IconCodec.getTypedIconRes(type, date, iconConfig));
    }

    public final boolean loadFontIcon(@Nullable Map<Integer, String> detail) {
        int name = -1;

        if (detail != null && !detail.isEmpty()) {
            name = IconCodec.getFontIconId(detail);
        }

        return setIconResource(IconCodec.getFontIconRes(name, iconConfig));
    }

    public final boolean loadLayeredIcon(@Nullable Map<Integer, String> detail) {
        final Drawable drawable;
        // A null result, null text pair or either text empty clears the image.
        final Pair<Pair<String, String>, int[]> result = IconCodec.getLayeredIcon(detail);

        if (result == null || result.first == null) {
            drawable = null;
        } else {
            final String icon1 = result.first.first;
            final String icon2 = result.first.second;
            final int[] bgColor = result.second;

            if (TextUtils.isEmpty(icon1) || TextUtils.isEmpty(icon2)) {
                drawable = null;
            } else {
                drawable = new TextBadgeDrawable(getContext(), icon1, icon2, bgColor, this);
            }
        }

        return setIconDrawable(drawable);
    }

    public final boolean loadCodeIcon(@Nullable Map<Integer, String> detail) {
        long code = 0;
        if (detail != null && !detail.isEmpty()) {
            code = IconCodec.getIconCode(detail);
        }

        // Code 0, including null or empty detail, skips the lookup and clears the image.
        final int id = code == 0 ? 0 : IconCodec.getCodeIconRes(code, iconConfig);
        return setIconResource(id);
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setIconSize(boolean large) {
        iconConfig.setIconSize(large);
    }

    /**
     * Every loader ends here, so true always means a drawable is now set.
     */
    public final boolean setIconDrawable(@Nullable Drawable drawable) {
        setImageDrawable(drawable);
        return drawable != null;
    }

    public final boolean setIconResource(@DrawableRes int iconId) {
        // Id 0 clears without a lookup; otherwise the drawable is loaded with no theme.
        if (iconId == 0) {
            return setIconDrawable(null);
        }

        final Drawable drawable = ResourcesCompat.getDrawable(getResources(), iconId, null);
        return setIconDrawable(drawable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Default measuring when neither or both sides are EXACTLY, when there is no drawable, or
        // when its intrinsic width or height is not positive.
        if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final Drawable drawable = getDrawable();

        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicHeight <= 0 || intrinsicWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The fixed side is kept and the other is scaled, rounded to nearest: width 100 on a 40x20
        // drawable gives 100/40*20 + 0.5 = 50.5, height 50; height 30 gives 30/20*40 + 0.5 = 60.5,
        // width 60.
        if (widthMode == MeasureSpec.EXACTLY) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = (int) (((float) width / (float) intrinsicWidth)
                    * (float) intrinsicHeight + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            final int width = (int) (((float) height / (float) intrinsicHeight)
                    * (float) intrinsicWidth + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDrawableChanged() {
        // Queued with post, so the relayout runs later on the UI thread and onMeasure sees the
        // changed drawable.
        post(this::requestLayout);
    }
}
