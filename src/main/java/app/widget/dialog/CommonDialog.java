/*
 * Builds a modal dialog on top of the kk.design Dialog builder from a mutable DialogParams bag.
 * Callers fill params through CommonDialog.Builder, or by writing the public fields directly.
 * create() then runs the CommonDialog constructor, which applies behavior, title, one body (custom
 * view, item list or message text) and up to three text buttons to a Dialog.DialogBuilder, and
 * keeps the resulting Dialog. Button, item and multi-choice clicks go through private handlers
 * that call the stored DialogInterface listeners with this wrapper as the dialog, then dismiss or
 * cancel it. BorderDrawable and CheckDrawable draw the unchecked box and the checked tick for
 * multi-choice rows.
 */
package app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.base.util.DensityUtil;

import java.util.Objects;

import kk.design.dialog.Dialog;
import kk.design.dialog.DialogOption;
import kk.design.dialog.ImmersionDialog;
import res.R;

/**
 * Implements DialogInterface by forwarding cancel and dismiss to the wrapped Dialog, so listeners
 * receive this object and can close it directly.
 */
public class CommonDialog implements DialogInterface {

    /**
     * Kept after construction because the click handlers read listeners and flags from it, and
     * onMultiChoiceClick writes checked states back into its checkedItems array.
     */
    @NonNull
    public final CommonDialog.DialogParams params;
    @NonNull
    public final Dialog dialog;
    /**
     * Set by applyButtons during construction to the option built from secondButtonText, and stays
     * null when that text is empty. secondOption and thirdOption likewise hold the options for
     * firstButtonText and thirdButtonText.
     */
    @Nullable
    public DialogOption.TextDialogOption firstOption;
    @Nullable
    public DialogOption.TextDialogOption secondOption;
    @Nullable
    public DialogOption.TextDialogOption thirdOption;

    /**
     * Fluent setters that each write into params and return this; nothing is checked until
     * create() hands params to the CommonDialog constructor.
     */
    public static class Builder {
        @NonNull
        public final DialogParams params;

        public Builder(Context context) {
            params = new DialogParams();
            params.setContext(context);
            // Throws NullPointerException for a null context; params.context has already been
            // assigned at that point, but the builder is never returned in that case.
            Objects.requireNonNull(context, "context 不允许为空！");
        }

        public Builder setTitle(String title) {
            params.setTitle(title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            params.setCancelListener(cancelListener);
            return this;
        }

        public Builder setMessage(String message) {
            params.setMessage(message);
            return this;
        }

        public Builder setCustomView(View customView) {
            params.setCustomView(customView);
            return this;
        }

        /**
         * The listener receives the tapped row position as which, and the dialog is dismissed
         * after it runs. Items are ignored if a custom view is also set.
         */
        public Builder setItems(CharSequence[] items, OnClickListener itemClickListener) {
            params.setItems(items);
            params.setItemClickListener(itemClickListener);
            return this;
        }

        /**
         * Stores the listener as thirdClickListener. When this button is tapped,
         * onFirstButtonClick calls it with BUTTON_NEGATIVE and then cancels the dialog.
         */
        public Builder setSecondButton(String buttonText, OnClickListener onSecondButtonClickListener) {
            params.setSecondButtonText(buttonText);
            params.setThirdClickListener(onSecondButtonClickListener);
            return this;
        }

        /**
         * Resolves the string through the builder's context, so the context must be non-null here.
         */
        public Builder setASecondButtonRes(@StringRes int buttonTextRes, OnClickListener onSecondButtonClickListener) {
            return setSecondButton(params.getContext().getString(buttonTextRes), onSecondButtonClickListener);
        }

        /**
         * The listener is stored as firstClickListener. It runs from onSecondButtonClick with
         * BUTTON_POSITIVE, after the dialog has been dismissed unless params.keepOpen is true.
         */
        public Builder setFirstButton(String buttonText, OnClickListener onFirstButtonClickListener) {
            params.setFirstButtonText(buttonText);
            params.setFirstClickListener(onFirstButtonClickListener);
            return this;
        }

        public Builder setFirstButtonRes(@StringRes int buttonTextRes, OnClickListener onFirstButtonClickListener) {
            return setFirstButton(params.getContext().getString(buttonTextRes), onFirstButtonClickListener);
        }

        /**
         * Stores the listener as secondClickListener. onThirdButtonClick calls it with
         * BUTTON_NEUTRAL and then dismisses if autoDismiss is true.
         */
        public Builder setThirdButton(@StringRes String buttonText, OnClickListener onThirdButtonClickListener) {
            params.setThirdButtonText(buttonText);
            params.setSecondClickListener(onThirdButtonClickListener);
            return this;
        }

        /**
         * Each call builds a new CommonDialog and Dialog from the same params object, so two
         * dialogs created from one builder share state such as checkedItems.
         */
        public CommonDialog create() {
            return new CommonDialog(params);
        }

        /**
         * Shortcut for create() followed by show(); the returned wrapper is the one on screen.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Plain holder whose setters return the value they assign. Fields without setters here are set
     * directly by callers before create().
     */
    public static class DialogParams {

        public Context context;

        public String title;
        /**
         * When false, no title is set, including the fallback title that applyMessage would
         * otherwise add.
         */
        public boolean showTitle = true;
        /**
         * A non-zero value is passed to builder.setIcon; zero means no icon.
         */
        public int titleResId = 0;
        /**
         * Only onThirdButtonClick checks this; the other two buttons decide on closing by their
         * own rules.
         */
        public boolean autoDismiss = true;
        /**
         * Only onSecondButtonClick checks this; true keeps the dialog open after that button's
         * listener runs.
         */
        public boolean keepOpen = false;
        public boolean cancelable = true;

        public OnCancelListener cancelListener;
        public OnDismissListener dismissListener;
        public OnShowListener showListener;

        public View customView;
        public String message;
        public String subMessage;

        public String secondButtonText;
        public String firstButtonText;
        public String thirdButtonText;

        public CharSequence[] items;
        public boolean multiChoice;
        /**
         * Read by position in the multi-choice adapter and in the click handler. When non-null, it
         * needs at least as many entries as items, or those lookups throw
         * ArrayIndexOutOfBoundsException.
         */
        public boolean[] checkedItems;

        public OnMultiChoiceClickListener multiChoiceClickListener;

        public OnClickListener firstClickListener;
        public OnClickListener secondClickListener;

        public OnClickListener thirdClickListener;
        public OnClickListener itemClickListener;

        public DialogParams() {
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean setCancelable(boolean cancelable) {
            return this.cancelable = cancelable;
        }

        public OnCancelListener getCancelListener() {
            return cancelListener;
        }

        public OnCancelListener setCancelListener(OnCancelListener cancelListener) {
            return this.cancelListener = cancelListener;
        }

        public OnDismissListener getDismissListener() {
            return dismissListener;
        }

        public OnShowListener getShowListener() {
            return showListener;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public String getTitle() {
            return title;
        }

        public String setTitle(String title) {
            return this.title = title;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public Context getContext() {
            return context;
        }

        public Context setContext(Context context) {
            return this.context = context;
        }

        public View getCustomView() {
            return customView;
        }

        public String getMessage() {
            return message;
        }

        public String setMessage(String message) {
            return this.message = message;
        }

        public View setCustomView(View customView) {
            return this.customView = customView;
        }

        public String getSubMessage() {
            return subMessage;
        }

        public String getSecondButtonText() {
            return secondButtonText;
        }

        public String setSecondButtonText(String secondButtonText) {
            return this.secondButtonText = secondButtonText;
        }

        public String getFirstButtonText() {
            return firstButtonText;
        }

        public String setFirstButtonText(String firstButtonText) {
            return this.firstButtonText = firstButtonText;
        }

        public String getThirdButtonText() {
            return thirdButtonText;
        }

        public String setThirdButtonText(String thirdButtonText) {
            return this.thirdButtonText = thirdButtonText;
        }

        public boolean isMultiChoice() {
            return multiChoice;
        }

        public boolean[] getCheckedItems() {
            return checkedItems;
        }

        public OnMultiChoiceClickListener getMultiChoiceClickListener() {
            return multiChoiceClickListener;
        }

        public CharSequence[] getItems() {
            return items;
        }

        public OnClickListener getFirstClickListener() {
            return firstClickListener;
        }

        public OnClickListener setFirstClickListener(OnClickListener firstClickListener) {
            return this.firstClickListener = firstClickListener;
        }

        public CharSequence[] setItems(CharSequence[] items) {
            return this.items = items;
        }

        public OnClickListener getThirdClickListener() {
            return thirdClickListener;
        }

        public OnClickListener setThirdClickListener(OnClickListener thirdClickListener) {
            return this.thirdClickListener = thirdClickListener;
        }

        public OnClickListener getSecondClickListener() {
            return secondClickListener;
        }

        public OnClickListener setSecondClickListener(OnClickListener secondClickListener) {
            return this.secondClickListener = secondClickListener;
        }

        public OnClickListener getItemClickListener() {
            return itemClickListener;
        }

        public OnClickListener setItemClickListener(OnClickListener itemClickListener) {
            return this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Order matters: applyButtons fills firstOption, secondOption and thirdOption, and dialog is
     * created last so that every builder call has taken effect.
     */
    public CommonDialog(@NonNull DialogParams params) {
        this.params = params;

        // The second argument is passed through unchanged to the kk.design builder.
        Dialog.DialogBuilder builder = Dialog.builder(params.getContext(), 11);

        applyBehavior(builder, params);
        applyTitle(builder, params);

        // Exactly one body is added. A custom view wins over items, and items win over message
        // text, so setting both a message and items shows only the list.
        if (params.getCustomView() != null) {
            applyCustomView(builder, params);
        } else if (params.getItems() != null) {
            applyListItems(builder, params);
        } else {
            applyMessage(builder, params);
        }

        applyButtons(builder, params);

        dialog = builder.create();
    }

    /**
     * A null dismiss or show listener is passed straight through to the builder.
     */
    public final void applyBehavior(@NonNull Dialog.DialogBuilder builder, @NonNull DialogParams params) {
        builder.setCancelableWithListener(params.isCancelable(), params.getCancelListener());
        builder.setOnDismissListener(params.getDismissListener());
        builder.setOnShowListener(params.getShowListener());
    }

    public final void applyTitle(@NonNull Dialog.DialogBuilder builder, @NonNull DialogParams params) {
        if (params.getTitleResId() != 0) {
            builder.setIcon(params.getTitleResId());
        }
        // Title text is set only when it is non-empty and showTitle is true. An empty title with
        // showTitle true leaves room for applyMessage's default.
        if (!TextUtils.isEmpty(params.getTitle()) && params.isShowTitle()) {
            builder.setTitle(params.getTitle());
        }
    }

    /**
     * Forces full width and content height so the view fits the dialog's vertical layout; any
     * layout params the caller set on the view are replaced.
     */
    public final void applyCustomView(@NonNull Dialog.DialogBuilder builder, @NonNull DialogParams params) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.getCustomView().setLayoutParams(layoutParams);
        builder.addCustomView(params.getCustomView());
    }

    public final void applyListItems(@NonNull Dialog.DialogBuilder builder, @NonNull DialogParams params) {
        ListView listView = createListView(params);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        listView.setLayoutParams(layoutParams);
        builder.addCustomView(listView);
    }

    /**
     * Message and subMessage are each added as a separate text block when non-empty, message
     * first. A plain message dialog without a title gets a fixed default title, which never
     * happens for custom-view or list bodies.
     */
    public final void applyMessage(@NonNull Dialog.DialogBuilder builder, @NonNull DialogParams params) {
        if (!TextUtils.isEmpty(params.getMessage())) {
            builder.addText(params.getMessage());
        }
        if (!TextUtils.isEmpty(params.getSubMessage())) {
            builder.addText(params.getSubMessage());
        }
        if (TextUtils.isEmpty(params.getTitle()) && params.isShowTitle()) {
            builder.setTitle("提示");
        }
    }

    /**
     * Options are added in this order: second button text, first button text, third button text.
     * Each is skipped when its text is null or empty. All three use BUTTON_POSITIVE as their id;
     * the which value the listeners receive is set by each handler instead.
     */
    public final void applyButtons(@NonNull Dialog.DialogBuilder builder, @NonNull DialogParams params) {
        if (!TextUtils.isEmpty(params.getSecondButtonText())) {
            DialogOption.TextDialogOption option = new DialogOption.TextDialogOption(DialogInterface.BUTTON_POSITIVE, params.getSecondButtonText(), (dialog, which, data) -> {
                onFirstButtonClick(params, dialog, which, data);
            });
            builder.addOption(option);
            firstOption = option;
        }

        if (!TextUtils.isEmpty(params.getFirstButtonText())) {
            DialogOption.TextDialogOption option = new DialogOption.TextDialogOption(DialogInterface.BUTTON_POSITIVE, params.getFirstButtonText(), (dialog, which, data) -> {
                onSecondButtonClick(params, dialog, which, data);
            });
            builder.addOption(option);
            secondOption = option;
        }

        if (!TextUtils.isEmpty(params.getThirdButtonText())) {
            DialogOption.TextDialogOption option = new DialogOption.TextDialogOption(DialogInterface.BUTTON_POSITIVE, params.getThirdButtonText(), (dialog, which, data) -> {
                onThirdButtonClick(params, dialog, which, data);
            });
            builder.addOption(option);
            thirdOption = option;
        }
    }

    /**
     * Both list variants get the same 1 dp light-gray divider; the dp conversion uses the params
     * context.
     */
    public final ListView createListView(@NonNull DialogParams params) {
        ListView listView = params.isMultiChoice()
                ? createMultiChoiceListView(params)
                : createSimpleListView(params);
        listView.setDivider(new ColorDrawable(0xffd9d9d9));
        listView.setDividerHeight(DensityUtil.dpToPx(params.getContext(), 1.0F));
        return listView;
    }

    /**
     * Each row shows one item through the simple item layout; the text view id is the same one the
     * multi-choice layout uses.
     */
    public final ListView createSimpleListView(@NonNull DialogParams params) {
        ListView listView = new ListView(params.getContext());
        listView.setAdapter(
                new ArrayAdapter<CharSequence>(
                        params.getContext(),
                        R.layout.widget_common_dialog_list_item_simple,
                        R.id.widget_common_dialog_list_item_text,
                        params.getItems()));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(params, parent, view, position, id);
        });
        return listView;
    }

    /**
     * Rows use a CheckedTextView whose check mark changes with state: CheckDrawable when checked,
     * BorderDrawable otherwise. The empty state array in the second addState matches every state,
     * so it must come after the checked entry, because StateListDrawable picks the first match.
     */
    public final ListView createMultiChoiceListView(@NonNull DialogParams params) {
        ListView listView = new ListView(params.getContext());
        listView.setAdapter(
                new ArrayAdapter<CharSequence>(
                        params.getContext(),
                        R.layout.widget_common_dialog_list_item_multi_choice,
                        R.id.widget_common_dialog_list_item_text,
                        params.getItems()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // getView runs each time a row is bound, so a fresh selector and fresh
                        // drawables are built whenever a row scrolls into view.
                        View view = super.getView(position, convertView, parent);
                        CheckedTextView checkedTextView = view.findViewById(R.id.widget_common_dialog_list_item_text);

                        StateListDrawable selector = new StateListDrawable();
                        selector.addState(new int[]{android.R.attr.state_checked}, new CheckDrawable(params.getContext()));
                        selector.addState(new int[]{/* 所有状态 */}, new BorderDrawable(params.getContext()));
                        checkedTextView.setCheckMarkDrawable(selector);

                        // Re-applies the stored flag each time the row is bound, so checkedItems
                        // overrides the ListView's own checked state for that row. When the array
                        // is null, the ListView's state alone is shown.
                        if (params.getCheckedItems() != null) {
                            boolean checked = params.getCheckedItems()[position];
                            listView.setItemChecked(position, checked);
                        }

                        return view;
                    }
                });

        // Without a multi-choice listener no click handler is set, so taps still toggle ListView
        // checks but checkedItems is not updated.
        if (params.getMultiChoiceClickListener() != null) {
            listView.setOnItemClickListener((parent, view, position, id) -> {
                onMultiChoiceClick(params, listView, parent, view, position, id);
            });
        }

        // In multiple choice mode the ListView toggles a row's checked state itself before calling
        // the item click listener, which is why onMultiChoiceClick can read the new state.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return listView;
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns the platform dialog held by the kk.design Dialog; hideTitleBar depends on its
     * runtime type.
     */
    public android.app.Dialog getDialog() {
        return dialog.getDialog();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Reached from the option built with secondButtonText. The dialog is cancelled even when no
     * listener is set.
     */
    private void onFirstButtonClick(DialogParams params, DialogInterface dialog, int which, Object data) {
        if (params.getThirdClickListener() != null) {
            params.getThirdClickListener().onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        this.cancel();
    }

    /**
     * Reached from the option built with firstButtonText. Closing happens before the listener
     * runs; with keepOpen true, the dialog stays visible both during and after the listener.
     */
    private void onSecondButtonClick(DialogParams params, DialogInterface dialog, int which, Object data) {
        if (!params.keepOpen) {
            this.dismiss();
        }
        if (params.getFirstClickListener() != null) {
            params.getFirstClickListener().onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Reached from the option built with thirdButtonText. Here the listener runs first and closing
     * comes after it.
     */
    private void onThirdButtonClick(DialogParams params, DialogInterface dialog, int which, Object data) {
        if (params.getSecondClickListener() != null) {
            params.getSecondClickListener().onClick(this, DialogInterface.BUTTON_NEUTRAL);
        }
        if (params.isAutoDismiss()) {
            this.dismiss();
        }
    }

    /**
     * Any row tap closes the dialog after notifying the listener, so a simple list acts as a
     * single pick. For example, tapping the third row passes which = 2.
     */
    private void onItemClick(DialogParams params, AdapterView<?> parent, View view, int position, long id) {
        if (params.getItemClickListener() != null) {
            params.getItemClickListener().onClick(this, position);
        }
        this.dismiss();
    }

    /**
     * ListView has already toggled the row, so isItemChecked gives the new state. Example: row 1
     * is unchecked and tapped, so isItemChecked(1) is true, checkedItems[1] becomes true and the
     * listener receives (this, 1, true). The dialog stays open.
     */
    private void onMultiChoiceClick(DialogParams params, final ListView listView,
                                    AdapterView<?> parent, View view, int position, long id) {
        if (params.getCheckedItems() != null) {
            params.getCheckedItems()[position] = listView.isItemChecked(position);
        }
        params.getMultiChoiceClickListener().onClick(this, position, listView.isItemChecked(position));
    }

    /**
     * Draws a 1 dp gray stroked rectangle around its bounds, 20 dp square by default; used as the
     * check mark for unchecked rows.
     */
    public static class BorderDrawable extends Drawable {
        public Context context;

        public Paint borderPaint;

        public BorderDrawable(Context context) {
            this.context = context;
        }

        /**
         * Creates the paint on the first draw and reuses it afterwards.
         */
        public final void initPaint() {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setColor(Color.parseColor("#999999"));
                borderPaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));
                borderPaint.setStyle(Paint.Style.STROKE);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            initPaint();
            canvas.drawRect(getBounds(), borderPaint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        /**
         * Reported as transparent; only the outline is painted and the rest of the bounds stays
         * clear.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return DensityUtil.dpToPx(20.0F);
        }

        @Override
        public int getIntrinsicHeight() {
            return DensityUtil.dpToPx(20.0F);
        }
    }

    /**
     * Draws the inherited border box, then a 3 dp tick stroke over it; used for checked rows.
     */
    public static class CheckDrawable extends BorderDrawable {
        public Paint checkPaint;

        public Path checkPath;

        public CheckDrawable(Context context) {
            super(context);
        }

        private void initCheckMark() {
            if (checkPaint == null) {
                checkPaint = new Paint();
                checkPaint.setColor(Color.parseColor("#e95f55"));
                checkPaint.setStrokeWidth(DensityUtil.dpToPx(3f));
                checkPaint.setStyle(Paint.Style.STROKE);
            }

            // The tick path is computed from the bounds at the first draw and then reused, so
            // later bounds changes keep the first shape. Example: bounds 0,0,60,60 give the points
            // (12,30), (24,42) and (48,18).
            if (checkPath == null) {
                Rect rect = getBounds();

                final float w = rect.width();
                final float h = rect.height();

                checkPath = new Path();

                checkPath.moveTo(rect.left + w * 0.2F, rect.top + h * 0.5F);
                checkPath.lineTo(rect.left + w * 0.4F, rect.top + h * 0.7F);
                checkPath.lineTo(rect.left + w * 0.8F, rect.top + h * 0.3F);
                checkPath.setFillType(Path.FillType.EVEN_ODD);
            }
        }


        @Override
        public void draw(Canvas canvas) {
            // The border is drawn first so that the tick is painted on top of it.
            super.draw(canvas);
            initCheckMark();
            canvas.drawPath(checkPath, checkPaint);
        }
    }

    /**
     * 去掉顶部title
     */
    public void hideTitleBar() {

        // getDialog() must be an ImmersionDialog at runtime. Otherwise the cast throws
        // ClassCastException, which is caught here and only logged, and the title stays in place.
        try {
            //这里处理隐藏顶部title
            ((ImmersionDialog) getDialog()).setImmersionWindow(true);

        } catch (Exception e) {
            LogUtil.error("KaraCommonDialog", "requestNoWindowTitle error");
        }
    }
}
