package skin.loader.base.manager;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

/**
 * The skin's theme colour on buttons and marks: an enabled view takes the theme colour (its
 * background, icon, check mark or text), a disabled one goes back to its own look, half faded.
 */
public final class ButtonStateManager {
    private static final ButtonStateManager INSTANCE = new ButtonStateManager();
    private static final float DISABLED_ALPHA = 0.5f;

    private ButtonStateManager() {
    }

    public static ButtonStateManager getInstance() {
        return INSTANCE;
    }

    public int getThemeColor() {
        return App.getInstance().getApplicationContext().getResources().getColor(R.color.kw_skin_theme_color);
    }

    public ColorFilter getColorFilter() {
        return new PorterDuffColorFilter(getThemeColor(), PorterDuff.Mode.SRC_ATOP);
    }

    /** Shows the view's enabled state in the theme colour (call again after setEnabled). */
    public void apply(View view) {
        if (view == null) {
            return;
        }
        boolean enabled = view.isEnabled();
        view.setAlpha(enabled ? 1f : DISABLED_ALPHA);
        ColorFilter filter = enabled ? getColorFilter() : null;
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonTintList(enabled ? ColorStateList.valueOf(getThemeColor()) : null);
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(filter);
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.mutate().setColorFilter(filter);
        } else if (view instanceof TextView && enabled) {
            ((TextView) view).setTextColor(getThemeColor());
        }
    }
}
