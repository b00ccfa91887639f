/*
 * Represents a clickable dialog choice identified by a type and an optional tag. attach() binds it
 * to a dialog and a view, installs the shared click listener and accessibility delegate, and
 * pushes the enabled state onto the view. A click reaches the OptionClickListener only while
 * enabled is true and both the dialog and the listener are set. TextDialogOption adds a main and a
 * sub TextView, which bindViews() stores; it extends enabled-state updates to them and writes its
 * texts into them.
 */
package kk.design.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DialogOption<Option extends DialogOption> {

    public final int type;

    @Nullable public final OptionClickListener listener;
    /**
     * Both stay null until attach(); until then, clicks and setViewEnabled do nothing.
     */
    @Nullable public volatile Dialog dialog = null;
    @Nullable public volatile View view = null;

    /**
     * Changing this does not touch the view until updateEnabled() runs, but the click listener
     * checks it at click time, so a disabled option ignores clicks even while its view still looks
     * enabled.
     */
    public boolean enabled = true;
    /**
     * Passed back unchanged to onOptionClick.
     */
    @Nullable public volatile Object tag = null;

    public DialogOption(@OptionButtonType int type, @Nullable OptionClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * 绑定所在的对话框和view
     */
    public void attach(@NonNull Dialog dialog, @NonNull View view) {
        this.dialog = dialog;
        this.view = view;
        view.setOnClickListener(clickListener);
        view.setAccessibilityDelegate(accessibilityDelegate);
        // Applies the current enabled flag to the newly bound view.
        updateEnabled();
    }

    public void setViewEnabled(boolean enabled) {
        View v = view;
        if (v != null) {
            v.setEnabled(enabled);
        }
    }

    public void updateEnabled() {
        setViewEnabled(enabled);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the fields at click time, so state changes after attach() take effect without
            // rebinding.
            if (enabled) {
                Dialog dlg = dialog;
                OptionClickListener listener = DialogOption.this.listener;
                if (dlg != null && listener != null) {
                    listener.onOptionClick(dlg, type, tag);
                }
            }
        }
    };

    public final View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Every option reports TextDialogOption's class name to accessibility services,
            // whichever subclass it is.
            info.setClassName(TextDialogOption.class.getName());
        }
    };

    public static class TextDialogOption extends DialogOption<TextDialogOption> {
        @Nullable public volatile TextView textView = null;
        @Nullable public volatile TextView subTextView = null;

        @Nullable public CharSequence text;
        @Nullable public CharSequence subText;

        public TextDialogOption(@OptionButtonType int type, @NonNull String text,
                                @Nullable OptionClickListener listener) {
            // The cast picks the CharSequence overload; without it, the call would resolve to this
            // same constructor.
            this(type, (CharSequence) text, listener);
        }

        public TextDialogOption(@OptionButtonType int type, @NonNull CharSequence text,
                                @Nullable OptionClickListener listener) {
            super(type, listener);
            this.text = text;
        }

        @Override
        public void updateEnabled() {
            super.updateEnabled();
            // Runs after the enabled state is applied, and rewrites the current texts into any
            // bound views.
            setTexts(text, subText);
        }

        @Override
        public void setViewEnabled(boolean enabled) {
            super.setViewEnabled(enabled);
            TextView vt1 = textView;
            TextView vt2 = subTextView;
            if (vt1 != null) {
                vt1.setEnabled(enabled);
            }
            if (vt2 != null) {
                vt2.setEnabled(enabled);
            }
        }

        /**
         * An empty hook for subclasses. It runs after the fields are set but before
         * updateEnabled(), so the views do not yet reflect the enabled state or texts.
         */
        public void onViewsBound(@Nullable TextView textView, @Nullable TextView subTextView) {

        }

        public void bindViews(@Nullable TextView main, @Nullable TextView sub) {
            textView = main;
            subTextView = sub;
            onViewsBound(main, sub);
            // Brings the newly bound views up to date with the enabled flag and stored texts.
            updateEnabled();
        }

        public final void setTexts(@Nullable CharSequence text, @Nullable CharSequence subText) {
            TextView vt1 = textView;
            TextView vt2 = subTextView;
            // Null or empty text is skipped, so the TextView keeps whatever it showed before; this
            // method cannot clear a view.
            if (vt1 != null && !TextUtils.isEmpty(text)) {
                vt1.setText(text);
            }
            if (vt2 != null && !TextUtils.isEmpty(subText)) {
                vt2.setText(subText);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionButtonType {

    }

    public interface OptionClickListener {
        void onOptionClick(@NonNull DialogInterface dialog, @OptionButtonType int type, @Nullable Object tag);
    }

}
