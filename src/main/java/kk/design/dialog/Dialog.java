/*
 * Wraps an ImmersionDialog window whose content is a DialogRootLayout filling the window, with one
 * DialogContainerLayout child that holds the visible components. DialogBuilder gathers flags,
 * listeners, body items, buttons and options. Its create() builds the Dialog, copies the listeners
 * into the dialog's DialogEventHandler, adds an optional header icon and title, and hands the
 * lists to a DialogComponent picked by layout variant. That single handler is registered on the
 * window for show, cancel and dismiss and on the root layout for clicks. It forwards each event to
 * the user listeners with the wrapper Dialog in place of the window, and drops all references once
 * the dialog is dismissed.
 */
package kk.design.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.IdRes;
import res.LayoutRes;
import res.StyleRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kk.design.KKTheme;

import imaging.DrawableUtils;

public final class Dialog implements DialogInterface {

    /**
     * Created by the field initializer before the constructor body runs, so it already exists when
     * the constructor registers it on the window and root layout.
     */
    public final DialogEventHandler listener = new DialogEventHandler();
    /**
     * Held weakly so the dialog does not keep the context alive; get() can return null later, and
     * hideKeyboard returns early in that case.
     */
    @NonNull public final WeakReference<Context> contextRef;
    @NonNull public final ImmersionDialog dialogWindow;
    @NonNull public final DialogRootLayout rootLayout;
    @NonNull public final DialogContainerLayout containerLayout;

    /**
     * themeMode is applied only when KKTheme.enabled is set; otherwise it is ignored.
     */
    public Dialog(@NonNull Context context,
                   int themeMode,
                   boolean cancelable, boolean immersive, boolean translucent, boolean bottomSheet) {
        // The handler needs this back-pointer to pass the wrapper to user listeners; reset()
        // clears it on dismiss, after which every handler callback does nothing.
        listener.dialog = this;
        contextRef = new WeakReference<>(context);

        int dialogStyle;
        // bottomSheet selects the _Transparent style variants and translucent selects the
        // Translucent ones, giving four styles; for example bottomSheet=true with
        // translucent=false yields KK_BottomSheet_Default_Transparent.
        if (bottomSheet) {
            dialogStyle = translucent? StyleRes.KK_BottomSheet_Translucent_Transparent
                    : StyleRes.KK_BottomSheet_Default_Transparent;
        } else {
            dialogStyle = translucent? StyleRes.KK_BottomSheet_Translucent
                    : StyleRes.KK_BottomSheet_Default;
        }

        dialogWindow = new ImmersionDialog(context, dialogStyle);
        dialogWindow.setImmersionWindow(immersive);

        rootLayout = new DialogRootLayout(context);
        containerLayout = new DialogContainerLayout(context);

        // Because the container is clickable, it consumes taps that land inside it. Those taps
        // therefore never reach the root layout's click listener, which would otherwise cancel the
        // dialog.
        containerLayout.setClickable(true);

        rootLayout.addView(containerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        rootLayout.setContentView(containerLayout);

        // The root layout fills the whole window, so any tap outside the container lands on it and
        // reaches the handler's onClick.
        dialogWindow.setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // All window events go through the handler, which swaps in the wrapper Dialog before
        // calling the user's listeners.
        dialogWindow.setCancelable(cancelable);
        dialogWindow.setOnCancelListener(listener);
        dialogWindow.setOnDismissListener(listener);
        dialogWindow.setOnShowListener(listener);

        // Root-layout clicks hide the keyboard and, when cancelOnTouch is set, cancel the dialog.
        rootLayout.setOnClickListener(listener);

        if (KKTheme.enabled) {
            rootLayout.setThemeMode(themeMode);
        }
    }

    /**
     * Passes the shared handler along with the flags, so the root layout's configuration can use
     * the same event handler as the window.
     */
    public final void applyRootConfig(boolean cancelOnTouchOutside, boolean noIcon) {
        rootLayout.applyConfig(cancelOnTouchOutside, noIcon, listener);
    }

    public void show() {
        dialogWindow.show();
    }

    public boolean isShowing() {
        return dialogWindow.isShowing();
    }

    @Override
    public void cancel() {
        // The window calls the handler's onCancel and then dismisses itself, which also triggers
        // onDismiss and reset().
        dialogWindow.cancel();
    }

    @Override
    public void dismiss() {
        // Unlike cancel(), this path never calls onCancel; only the dismiss listener hears about
        // it.
        dialogWindow.dismiss();
    }

    /**
     * Exposes the underlying window to callers that need the platform Dialog API.
     */
    public android.app.Dialog getDialog() {
        return dialogWindow;
    }

    public static DialogBuilder builder(@NonNull Context context, @DialogStyle int style) {
        return new DialogBuilder(context, style);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogStyle {
    }


    public interface DialogCloseListener {
        void onClose(DialogInterface dialog);
    }

    /**
     * 对话框的构建器。构建好后，需要使用 create 生成对象。
     */
    public static class DialogBuilder {

        /**
         * create() builds a NormalButtonComponent when this is 11 and an ExplicitButtonComponent
         * for any other value.
         */
        @DialogStyle
        public final int layoutVariant;
        public final Context context;

        public boolean cancelable;
        public boolean cancelOnTouchOutside;
        /**
         * translucent and bottomSheet pick the window style, and immersive is passed to
         * setImmersionWindow; all three start false.
         */
        public boolean translucent;
        public boolean bottomSheet;
        public boolean immersive;
        /**
         * create() maps true to theme mode 2 and false to theme mode 1.
         */
        public boolean vertical;

        public OnCancelListener cancelListener;
        public OnDismissListener dismissListener;
        public OnShowListener showListener;
        public DialogCloseListener closeListener;
        /**
         * setIcon stores an autoboxed Integer here; null means no header is inflated and is also
         * passed on as the noIcon flag.
         */
        public Object icon = null;
        public String title = null;

        /**
         * No builder method sets this; callers assign the public field directly, and the value
         * goes unchanged to addAttachedComponents.
         */
        public int buttonGravity = -1;

        /**
         * 主体部分的组件
         */
        @NonNull public final List<BodyComponentItem<?, ?>> items = new ArrayList<>(3);

        /**
         * 附加 button 的 生成实体
         */
        @NonNull public final List<AttachedComponentItem<?, ?>> buttons = new ArrayList<>(3);
        /**
         * Kept apart from buttons and body items and handed to addOptions in create().
         */
        @NonNull public final List<DialogOption.TextDialogOption> options = new ArrayList<>(3);

        /**
         * 最小宽高
         */
        public int minWidth = -1;
        /**
         * Negative means the container keeps the minimum sizes it reads from resources; create()
         * applies only values of zero or more.
         */
        public int minHeight = -1;

        public DialogBuilder(Context context, @DialogStyle int variant) {
            this.context = context;
            // Dialogs are cancelable by default; every other flag starts false.
            cancelable = true;
            layoutVariant = variant;
            minHeight = minWidth = -1;
        }

        public DialogBuilder setCancelableWithListener(boolean cancelable, OnCancelListener listener) {
            this.cancelable = cancelable;
            cancelListener = listener;
            return this;
        }

        /**
         * @see DialogCloseListener#onClose(DialogInterface)
         */
        public DialogBuilder setTouchOutsideCloseListener(boolean cancelOnTouch, DialogCloseListener listener) {
            // cancelOnTouchOutside goes to the root layout config. The close listener runs when
            // the close icon is clicked, just before dismiss().
            cancelOnTouchOutside = cancelOnTouch;
            closeListener = listener;
            return this;
        }

        public DialogBuilder setOnDismissListener(OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public DialogBuilder setOnShowListener(OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @NonNull
        public DialogBuilder setIcon(@DrawableRes int drawableRes) {
            // A later call replaces the earlier icon. An id of 0 still counts as set, so the
            // header is inflated.
            icon = drawableRes;
            return this;
        }

        @NonNull
        public DialogBuilder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        /**
         * @see #addIconButton(String, int)
         */
        @NonNull
        public DialogBuilder addButton(@NonNull String text) {
            // 0 stands in as the image id when a button has no icon.
            return addIconButton(text, 0);
        }

        @NonNull
        public DialogBuilder addIconButton(@NonNull String text, @DrawableRes int imgResId) {
            // The button data is an Object array with the image id first and the text second;
            // buttons keep the order they were added in.
            buttons.add(new AttachedComponentItem.IconButton(new Object[]{imgResId, text}));
            return this;
        }

        @NonNull
        public DialogBuilder addCustomView(@NonNull View customView) {
            // Body items keep insertion order; when a title is set, create() puts it in front of
            // them.
            items.add(new BodyComponentItem.ViewItem(customView));
            return this;
        }

        @NonNull
        public DialogBuilder addMessage(@Nullable String msg) {
            // msg may be null; it is passed to MessageItem as given.
            items.add(new BodyComponentItem.MessageItem(msg));
            return this;
        }

        @NonNull
        public DialogBuilder addText(@NonNull String text) {
            // Gravity 0 is used as the default for plain text lines.
            return addTextLine(text, 0);
        }

        @NonNull
        public DialogBuilder addTextLine(@NonNull String text, int gravity) {
            items.add(new BodyComponentItem.TextItem(text, gravity));
            return this;
        }

        @NonNull
        public DialogBuilder addStyledText(@NonNull SpannableStringBuilder builder) {
            // Delegates with gravity 0, matching addText.
            return addStyledText(builder, 0);
        }

        @NonNull
        public DialogBuilder addStyledText(@NonNull SpannableStringBuilder builder, int gravity) {
            items.add(new BodyComponentItem.StyledTextItem(builder, gravity));
            return this;
        }

        @NonNull
        public DialogBuilder addOption(@NonNull DialogOption.TextDialogOption option) {
            options.add(option);
            return this;
        }

        /**
         * The steps run in a fixed order. The window and layouts are built first, then size limits
         * and listeners are set, then the header goes into the container ahead of the components
         * added last.
         */
        public Dialog create() {
            Context context = this.context;
            Resources resources = context.getResources();
            // For example vertical=true gives themeMode 2 and vertical=false gives 1.
            boolean widthLarge = vertical;
            int themeMode;
            if (widthLarge) {
                themeMode = 2;
            } else {
                themeMode = 1;
            }

            Dialog dialog = new Dialog(context, themeMode, cancelable, immersive, translucent, bottomSheet);
            DialogContainerLayout contentLayout = dialog.containerLayout;
            // The inflater comes from the dialog window, so inflated views use the dialog's themed
            // context.
            LayoutInflater inflater = dialog.dialogWindow.getLayoutInflater();

            // Only non-negative values override the container's resource-based minimum width.
            if (minWidth >= 0) {
                contentLayout.setCustomMinWidth(minWidth);
            }
            if (minHeight >= 0) {
                contentLayout.setCustomMinHeight(minHeight);
            }

            DialogEventHandler listener = dialog.listener;
            // The handler's tap-to-cancel flag takes the builder's cancelable value.
            // cancelOnTouchOutside is not used here; it goes separately to the root layout through
            // applyConfig below.
            DialogEventHandler.setCancelOnTouch(listener, cancelable);
            DialogEventHandler.setCloseHandler(listener, closeListener);
            DialogEventHandler.setCancelHandler(listener, cancelListener);
            DialogEventHandler.setDismissListener(listener, dismissListener);
            DialogEventHandler.setShowListener(listener, showListener);
            // icon == null becomes the noIcon argument of applyRootConfig.
            applyConfig(dialog, cancelOnTouchOutside, icon == null);

            if (icon != null) {
                // Inflated before any component is added, so the header becomes the container's
                // first child.
                inflater.inflate(LayoutRes.kk_internal_layout_dialog_component_header, contentLayout);
                ImageView image = contentLayout.findViewById(IdRes.kk_dialog_component_header);
                DrawableUtils.loadImage(image, icon);
            }
            //如果需要，给message添加标题
            List<BodyComponentItem<?, ?>> bodyItems = items;
            // Working on a copy leaves the builder's items list unchanged, so a second create()
            // call does not get two titles.
            if (title != null) {
                // The title is inserted at index 0 of a copy of items, so it precedes messages and
                // views added earlier.
                bodyItems = new ArrayList<>(items);
                bodyItems.add(0, new BodyComponentItem.TitleItem(title));
            }

            DialogComponent builder;
            // Variant 11 gets the normal button component, and every other variant gets the
            // explicit one.
            if (layoutVariant == 11) {
                builder = new DialogComponent.NormalButtonComponent(dialog, resources, inflater, contentLayout);
            } else {
                builder = new DialogComponent.ExplicitButtonComponent(dialog, resources, inflater, contentLayout);
            }

            // Body items go in first, then the buttons with buttonGravity, then the options;
            // addComponents() is called last.
            builder.addBodyComponents(bodyItems);
            builder.addAttachedComponents(buttons, buttonGravity);
            builder.addOptions(options);
            builder.addComponents();
            return dialog;
        }
    }

    /**
     * Passes both flags straight through; buttonIconPaddingEnabled arrives as applyRootConfig's
     * noIcon parameter.
     */
    public static void applyConfig(@NonNull Dialog dialog, boolean cancelScreenTouch, boolean buttonIconPaddingEnabled) {
        dialog.applyRootConfig(cancelScreenTouch, buttonIconPaddingEnabled);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogTextGravity {

    }

    /**
     * Every field is volatile, and each callback copies fields into locals before the null checks.
     * A concurrent reset() therefore cannot null a reference between the check and the call.
     */
    public static class DialogEventHandler implements OnCancelListener,
            DialogInterface.OnDismissListener,  DialogInterface.OnShowListener,
            View.OnClickListener {
        /** 父 对象，dismiss 后置为 null */
        public volatile Dialog dialog;

        /**
         * The onCancel, onDismiss and onShow callbacks each pass the wrapper Dialog to these
         * listeners, not the window they receive.
         */
        public volatile OnCancelListener cancelListener;
        public volatile OnDismissListener dismissListener;
        public volatile OnShowListener showListener;

        public volatile DialogCloseListener closeListener;
        /**
         * Read only when the root layout is clicked; reset() does not clear it.
         */
        public volatile boolean cancelOnTouch;

        /**
         * This setter and the other static ones below it store the value and return it unchanged.
         */
        public static boolean setCancelOnTouch(DialogEventHandler handler, boolean cancelOnTouch) {
            handler.cancelOnTouch = cancelOnTouch;
            return cancelOnTouch;
        }

        /**
         * Runs at the end of onDismiss; after that, show, cancel and click events on this dialog
         * reach no user listener.
         */
        public final void reset() {
            dialog = null;
            cancelListener = null;
            dismissListener = null;
            closeListener = null;
            showListener = null;
        }

        /**
         * 关闭键盘
         */
        public final void hideKeyboard(@Nullable Context context, @Nullable View target) {
            // Either argument may be null; for example contextRef.get() is null once the context
            // has been collected.
            if (context == null || target == null) {
                return;
            }
            IBinder binder = target.getWindowToken();
            // A view that is not attached to a window has no token, so there is no keyboard window
            // to hide.
            if (binder == null) {
                return;
            }
            // Any failure, including a null InputMethodManager, is swallowed so that hiding the
            // keyboard never stops the click from being handled.
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //noinspection ConstantConditions
                imm.hideSoftInputFromWindow(binder, 0);
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onClick(View view) {
            // Null after a dismissal, so late clicks are ignored.
            Dialog dialog = this.dialog;
            if (dialog == null) {
                return;
            }
            if (view == dialog.rootLayout) {
                hideKeyboard(dialog.contextRef.get(), view);
                boolean cancelTouch = this.cancelOnTouch;
                if (cancelTouch) {
                    // cancel() leads to onCancel and then onDismiss, which calls reset().
                    dialog.cancel();
                }
            } else if (view.getId() == IdRes.kk_dialog_close_icon) {
                DialogCloseListener clickListener = this.closeListener;
                if (clickListener != null) {
                    clickListener.onClose(dialog);
                }
                dialog.dismiss();
            }

        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The platform argument is ignored, and the listener receives the wrapper Dialog.
            Dialog dlg = this.dialog;
            OnShowListener show = this.showListener;
            if (show != null && dlg != null) {
                show.onShow(dlg);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // dlg is null after reset(), so a cancel after dismissal calls nothing.
            Dialog dlg = this.dialog;
            OnCancelListener cancel = this.cancelListener;
            if (cancel != null && dlg != null) {
                cancel.onCancel(dlg);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            Dialog dlg = this.dialog;
            OnDismissListener dismiss = this.dismissListener;
            if (dismiss != null && dlg != null) {
                dismiss.onDismiss(dlg);
            }
            // Cleared only after the user listener has run, so that listener still receives the
            // wrapper.
            reset();
        }

        public static OnDismissListener setDismissListener(DialogEventHandler handler, OnDismissListener dismissListener) {
            handler.dismissListener = dismissListener;
            return dismissListener;
        }

        public static OnShowListener setShowListener(DialogEventHandler handler, OnShowListener showListener) {
            handler.showListener = showListener;
            return showListener;
        }

        public static DialogCloseListener setCloseHandler(DialogEventHandler handler, DialogCloseListener listener) {
            handler.closeListener = listener;
            return listener;
        }

        public static OnCancelListener setCancelHandler(DialogEventHandler handler, OnCancelListener cancelListener) {
            handler.cancelListener = cancelListener;
            return cancelListener;
        }

    }

}
