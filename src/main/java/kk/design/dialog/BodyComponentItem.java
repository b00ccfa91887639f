package kk.design.dialog;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kk.design.KKTextView;

/**
 * One part of a dialog's body (title, message, text line, styled text or a custom view): it
 * holds its data and makes its view for the body container.
 *
 * @param <T> the data
 * @param <V> the view made for it
 */
public abstract class BodyComponentItem<T, V extends View> {

    @Nullable
    public final T data;

    protected BodyComponentItem(@Nullable T data) {
        this.data = data;
    }

    /** Null leaves the item out of the dialog. */
    @Nullable
    public abstract V createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /** A text view of the design text theme, as wide as the body. */
    static KKTextView textView(ViewGroup parent, int theme, CharSequence text, int gravity) {
        final KKTextView view = new KKTextView(parent.getContext());
        view.setTheme(theme);
        view.setText(text);
        view.setGravity(gravity == 0 ? Gravity.CENTER_HORIZONTAL : gravity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The dialog's title, in the larger, bold design size. */
    public static class TitleItem extends BodyComponentItem<String, KKTextView> {
        public TitleItem(@NonNull String title) {
            super(title);
        }

        @Override
        public KKTextView createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            final KKTextView view = textView(parent, 3, data, 0);
            view.setThemeTextStyle(1);
            return view;
        }
    }

    /** A message under the title; an empty message is left out. */
    public static class MessageItem extends BodyComponentItem<String, KKTextView> {
        public MessageItem(@Nullable String message) {
            super(message);
        }

        @Override
        public KKTextView createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            final KKTextView view = textView(parent, 7, data, 0);
            view.setThemeTextColor(1);
            return view;
        }
    }

    /** A line of text with its own gravity (0: centred). */
    public static class TextItem extends BodyComponentItem<String, KKTextView> {
        public final int gravity;

        public TextItem(@NonNull String text, int gravity) {
            super(text);
            this.gravity = gravity;
        }

        @Override
        public KKTextView createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return textView(parent, 7, data, gravity);
        }
    }

    /** Styled text (spans kept) with its own gravity (0: centred). */
    public static class StyledTextItem extends BodyComponentItem<SpannableStringBuilder, KKTextView> {
        public final int gravity;

        public StyledTextItem(@NonNull SpannableStringBuilder text, int gravity) {
            super(text);
            this.gravity = gravity;
        }

        @Override
        public KKTextView createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return textView(parent, 7, data, gravity);
        }
    }

    /** A view of the caller's own; it is taken out of any earlier parent. */
    public static class ViewItem extends BodyComponentItem<View, View> {
        public ViewItem(@NonNull View view) {
            super(view);
        }

        @Override
        public View createView(@NonNull Dialog dialog, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            final View view = data;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }
}
