package kk.design.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import kk.design.KKTheme;
import res.IdRes;

/**
 * The full-window root of a design dialog: it centres the dialog's content, takes part in the
 * design theme mode, and (when taps outside may close the dialog) shows a close icon under the
 * content.
 */
public class DialogRootLayout extends FrameLayout implements KKTheme.ThemeAware {

    @Nullable
    private View contentView;
    @Nullable
    private ImageView closeIcon;

    public DialogRootLayout(Context context) {
        super(context);
    }

    public void setContentView(View content) {
        contentView = content;
        final LayoutParams params = content.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) content.getLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        content.setLayoutParams(params);
    }

    @Nullable
    public View getContentView() {
        return contentView;
    }

    /**
     * showClose: taps outside close the dialog, and a close icon (which tells the click listener)
     * sits under the content. noIcon: the dialog has no header image.
     */
    public void applyConfig(boolean showClose, boolean noIcon, View.OnClickListener listener) {
        if (showClose && closeIcon == null) {
            final ImageView icon = new ImageView(getContext());
            icon.setId(IdRes.kk_dialog_close_icon);
            icon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            icon.setContentDescription("关闭");
            icon.setOnClickListener(listener);
            final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            params.bottomMargin = getResources().getDimensionPixelSize(app.resources2.DimenRes.kk_dimen_dialog_component_margin_v);
            addView(icon, params);
            closeIcon = icon;
        } else if (!showClose && closeIcon != null) {
            removeView(closeIcon);
            closeIcon = null;
        }
        if (contentView != null) {
            contentView.setPadding(contentView.getPaddingLeft(),
                    noIcon ? contentView.getPaddingTop() : 0,
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] states = KKTheme.getThemeStates(this);
        final int[] drawableState = super.onCreateDrawableState(extraSpace + states.length);
        mergeDrawableStates(drawableState, states);
        return drawableState;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        KKTheme.inheritTheme(this, child);
    }
}
