/*
 * Shows a determinate progress dialog on an ImmersionDialog and switches it to a completed state
 * once progress reaches 1. ProgressDialogBuilder gathers texts, cancelability and listeners and
 * hands them to the constructor, which inflates the layout, adds the optional footer and starts in
 * the loading state at 0%. setProgress and setCompleted share the completed flag: progress updates
 * are ignored while it is set. Completion hides the cancel button, shows the complete text and
 * footer, and animates the width of the complete layout. The DialogInterface methods and listener
 * setters pass straight through to the wrapped dialog.
 */
package kk.design.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.DimenRes;
import resources.LayoutIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import res.StyleRes;

import kk.design.KKButton;
import kk.design.KKProgressView;
import kk.design.KKTextView;
import kk.design.layout.KKFrameLayout;

public class ProgressDialogWrapper implements DialogInterface {

    /**
     * Views looked up once in the constructor from the inflated layout; later state changes only
     * alter their visibility, text and size.
     */
    public final ImmersionDialog dialog;
    public final KKProgressView progressView;
    public final KKTextView progressText;
    public final KKFrameLayout completeLayout;
    public final KKTextView statusText;
    public final KKButton cancelButton;
    public final View footerView;
    public final String loadingText;
    public final String completeText;
    /**
     * Set by setCompleted; while true, setProgress returns without changing anything.
     */
    public boolean completed = false;
    private final boolean cancelable;

    public static ProgressDialogWrapper.ProgressDialogBuilder builder(@NonNull Context context) {
        return new ProgressDialogWrapper.ProgressDialogBuilder(context);
    }

    /**
     * ProgressDialog builder
     * Creates a styled progress bar dialog that can be easily customized, dismissed and
     * cancelable.
     *
     * @see #create()
     * @see #setLoadingText(String)
     * @see #setCompleteText(String)
     * @see #setCancelable(boolean)
     */
    public static class ProgressDialogBuilder {

        @NonNull
        public final Context context;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnShowListener onShowListener;
        public String completeText;
        public String loadingText;
        public boolean cancelable = true;
        public View footerView;

        /**
         * Loading and complete texts default to string resources, so the setters are only needed
         * to override them or, with null, hide them.
         */
        public ProgressDialogBuilder(@NonNull Context context) {
            this.context = context;
            completeText = context.getString(StringResourceIds.kk_string_progress_dialog_complete_text);
            loadingText = context.getString(StringResourceIds.kk_string_progress_dialog_loading_text);
        }


        /**
         * Sets Cancellable
         */
        @NonNull
        public ProgressDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets the complete text.
         * This text shows when request is completed.
         *
         * @param text the complete text, can be null
         */
        @NonNull
        public ProgressDialogBuilder setCompleteText(@Nullable String text) {
            completeText = text;
            return this;
        }

        /**
         * Sets the loading text.
         * This text shows while the progress is not completed; can be null for no text.
         *
         * @param text the loading text
         * @see #setCompleteText(String)
         */
        @NonNull
        public ProgressDialogBuilder setLoadingText(@Nullable String text) {
            loadingText = text;
            return this;
        }

        /**
         * Returns a new Progress dialog with the arguments supplied to this builder. Calling this method does
         * not display the dialog.
         *
         * @return A new {@code ProgressDialog} with the arguments supplied to this builder.
         */
        @SuppressLint("SetTextI18n")
        @NonNull
        public ProgressDialogWrapper create() {
            // Listeners that are still null are passed to the dialog's setters as they are;
            // nothing is shown until show is called.
            final ProgressDialogWrapper wrapper = new ProgressDialogWrapper(context,
                    loadingText, completeText, footerView, cancelable);
            wrapper.setOnShowListener(onShowListener);
            wrapper.setOnDismissListener(onDismissListener);
            wrapper.setOnCancelListener(onCancelListener);
            return wrapper;
        }
    }

    @SuppressLint("InflateParams")
    public ProgressDialogWrapper(Context context, String loadingText, String completeText,
                                  View footerView, boolean cancelable) {
        // -1 for both sizes is MATCH_PARENT, so the root layout fills the dialog window.
        DialogRootLayout rootLayout = new DialogRootLayout(context);
        dialog = new ImmersionDialog(context, StyleRes.KK_BottomSheet_Default);
        dialog.setImmersionWindow(false);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(LayoutIds.kk_progress_dialog_layout, null);
        rootLayout.addView(contentView);
        rootLayout.setContentView(contentView);
        dialog.addContentView(rootLayout, new ViewGroup.LayoutParams(-1, -1));

        progressView = contentView.findViewById(ViewIds.progress_view);
        progressText = contentView.findViewById(ViewIds.tv_progress);
        completeLayout = contentView.findViewById(ViewIds.layout_complete);
        statusText = contentView.findViewById(ViewIds.tv_status);
        cancelButton = contentView.findViewById(ViewIds.btn_cancel);
        // The footer container stays empty without a footer view; a supplied footer is wrapped in
        // WRAP_CONTENT params with a top margin taken from resources.
        KKFrameLayout footerContainer = contentView.findViewById(ViewIds.layout_footer);

        this.footerView = footerView;
        if (footerView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = context.getResources()
                    .getDimensionPixelOffset(DimenRes
                            .kk_dimen_progress_dialog_footer_layout_margin_top);
            footerContainer.addView(footerView, layoutParams);
        }

        this.loadingText = loadingText;
        this.completeText = completeText;

        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);

        // Puts the views into the loading state before the first show: "0%" text, the loading
        // text, and cancel button visibility taken from cancelable.
        setProgress(0);
        setCompleted(false);

        cancelButton.setOnClickListener(this::onCancelClicked);

        // Runs after setCompleted(false) has set the cancel button's visibility, so the check
        // reads GONE exactly when the dialog is not cancelable; with no footer either, the content
        // gets the low minimum height.
        if (footerView == null && cancelButton.getVisibility() != View.VISIBLE) {
            final Resources resources = context.getResources();
            contentView.setMinimumHeight(resources.getDimensionPixelOffset(DimenRes.kk_dimen_progress_dialog_mini_height_low));
        }
    }

    /**
     * Goes through dialog.cancel, the same call the wrapper's own cancel method makes.
     */
    private void onCancelClicked(View v) {
        dialog.cancel();
    }

    /**
     * Clamps progress into 0..1 and shows it as a truncated percentage: 0.257 shows "25%", and 1.5
     * is clamped to 1 and shows "100%".
     */
    @SuppressLint("SetTextI18n")
    public void setProgress(float progress) {
        if (completed) {
            return;
        }
        if (progress > 1) {
            progress = 1;
        }
        if (progress < 0) {
            progress = 0;
        }
        progressView.setProgress(progress);
        progressText.setText((int) (progress * 100) + "%");

        // The exact float comparison works because values of 1 or more were set to exactly 1
        // above, so any input from 1 upward completes the dialog.
        if (progress == 1) {
            setCompleted(true);
        }
    }

    /**
     * Called on every animation frame; it swaps the percentage text for the complete layout and
     * writes the animated value into the layout's width.
     */
    private void applyAnimatedWidth(ValueAnimator valueAnimator) {
        progressText.setVisibility(View.GONE);
        completeLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = completeLayout.getLayoutParams();
        params.width = (int) valueAnimator.getAnimatedValue();
        completeLayout.setLayoutParams(params);
    }

    public final void startWidthAnimation() {
        // Grows the complete layout from a third of its current width to the full width over 300
        // ms: a 240 px layout animates from 80 to 240. The width is read once, when the animation
        // is created.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(completeLayout.getWidth() / 3, completeLayout.getWidth());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(this::applyAnimatedWidth);
        valueAnimator.start();
    }

    public final void setCompleted(boolean completed) {
        this.completed = completed;
        if (completed) {
            cancelButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(completeText)) {
                statusText.setText(completeText);
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
            // Posting defers the animation to a later message on the view's thread instead of
            // starting it inside this call.
            completeLayout.post(this::startWidthAnimation);
        } else {
            // Restores the loading state; cancelable decides the button again because completion
            // hid it.
            cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(loadingText)) {
                statusText.setText(loadingText);
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
            progressText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the layout measured, so startWidthAnimation can
            // read a real width when completion arrives.
            completeLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    /**
     * The constructor has already set the initial state, so progress can be updated before or
     * after the dialog is shown.
     */
    public void show() {
        dialog.show();
    }
}
