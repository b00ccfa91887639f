package kk.design.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kk.design.KKButton;

/**
 * A part attached under a dialog's body, such as a button; it makes its view for the attached
 * container.
 *
 * @param <T> the data
 * @param <V> the view made for it
 */
public abstract class AttachedComponentItem<T, V extends View> {

    @Nullable
    public final T data;

    protected AttachedComponentItem(@Nullable T data) {
        this.data = data;
    }

    /** Null leaves the item out of the dialog. */
    @Nullable
    public abstract V createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * A button with an optional icon before its text; data is {icon drawable id (0: none), text}.
     * A button without text is left out.
     */
    public static class IconButton extends AttachedComponentItem<Object[], KKButton> {
        public IconButton(@NonNull Object[] data) {
            super(data);
        }

        @Override
        public KKButton createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            final Object[] values = data;
            final int icon = values != null && values.length > 0 && values[0] instanceof Integer ? (Integer) values[0] : 0;
            final CharSequence text = values != null && values.length > 1 && values[1] instanceof CharSequence
                    ? (CharSequence) values[1] : null;
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            final KKButton button = new KKButton(parent.getContext());
            button.setText(text);
            if (icon != 0) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
            }
            return button;
        }
    }
}
