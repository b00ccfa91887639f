/*
 * Builds a horizontal bar of four text views in code: back, close, title and share, in that order.
 * The title takes the width the others leave and is cut with an ellipsis when too long. Close and
 * share start hidden. showCloseBtn toggles close, while share appears only once setShareMenu runs,
 * and nothing here hides it again. Back and close share one click listener.
 */
package com.lordaren.lib_elbetix_core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The web page's title bar, built in code: back, close, the title and the share button (shown once
 * the page asks for its share menu).
 */
public class WebCommonTitleBar extends LinearLayout {

    /** Told when the share button is clicked. */
    public interface OnRightBtnClickListener {
        void onClick(View v);
    }

    private static final int DEFAULT_COLOR = Color.BLACK;

    private final TextView backView;
    private final TextView closeView;
    private final TextView titleView;
    private final TextView shareView;

    public WebCommonTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels for this screen, e.g. 36 px at density 3.0, used as padding on
        // every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        backView = addText("<");
        closeView = addText("×");
        closeView.setVisibility(GONE);
        titleView = addText("");
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title all the width that back, close and share leave
        // free.
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        shareView = addText("…");
        shareView.setVisibility(GONE);
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(DEFAULT_COLOR);
        // Sized in sp, so the glyphs follow the user's font size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void showCloseBtn(boolean show) {
        closeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIOnBackLayoutClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
        // Close gets the same listener as back, so tapping either does the same thing.
        closeView.setOnClickListener(listener);
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        // A method reference adapts the listener to View.OnClickListener; null removes the click
        // handler.
        shareView.setOnClickListener(listener == null ? null : listener::onClick);
    }

    /** Shows the share button in the given colour ("#rrggbb"); "0" or an unreadable colour keeps the default. */
    public void setShareMenu(String color) {
        int textColor = DEFAULT_COLOR;
        // Without a leading '#' no parse is tried, so "ff0000" also stays black. A malformed '#'
        // string makes parseColor throw, which is caught below.
        if (color != null && color.startsWith("#")) {
            try {
                textColor = Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // keeps the default colour
            }
        }
        // The colour is set on every call, so a later call with no usable colour turns a coloured
        // button black again.
        shareView.setTextColor(textColor);
        shareView.setVisibility(VISIBLE);
    }
}
