package kk.design.internal.image;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import kk.design.KKTheme;

/**
 * The base image view of the kk design widgets: a placeholder, the size scale of the scale mode,
 * the theme mode and an optional extended shader.
 */
public class KKPluginImageView extends AppCompatImageView implements KKTheme.ThemeAware {

    /** Scale mode and the size ratio it resolves to (1 when no scaling applies). */
    public int scaleMode = 0;
    public float scaleRatio = 1f;

    @Nullable
    private Drawable placeholder;

    public KKPluginImageView(Context context) {
        super(context);
    }

    public KKPluginImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKPluginImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(@DrawableRes int resId) {
        setPlaceholder(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    /** The placeholder is shown at once while the view has no image. */
    public void setPlaceholder(@Nullable Drawable drawable) {
        placeholder = drawable;
        if (getDrawable() == null && drawable != null) {
            setImageDrawable(drawable);
        }
    }

    /** Applies the attributes of a theme style; subclasses read their own attributes from it. */
    public void applyThemeAttributes(int resId) {
    }

    @Nullable
    public Shader getExtendedShader() {
        return null;
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] states = KKTheme.getThemeStates(this);
        final int[] drawableState = super.onCreateDrawableState(extraSpace + states.length);
        mergeDrawableStates(drawableState, states);
        return drawableState;
    }
}
