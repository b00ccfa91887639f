/*
 * Builds a RelativeLayout title bar in code: a back icon at the start, a hidden close icon beside
 * it, a centred column of title and subtitle, and at the end an icon and a text button in the same
 * place. Each setter changes one child. Setting the right icon hides the right text and the other
 * way round, so normally the last one set shows.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The title bar of the other version's pages: a back button on the left, the title (and an
 * optional subtitle) in the middle, and on the right an icon or a text button. The setters
 * return the bar, so calls can be chained.
 */
public class KwTitleBar extends RelativeLayout {
    public interface OnBackClickListener {
        void onBackStack();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * The dark text colour, used at creation and by setStyleByThemeType(true).
     */
    private static final int DARK = Color.parseColor("#FF333333");

    private final ImageView leftIcon;
    private final ImageView closeIcon;
    private final TextView mainTitle;
    private final TextView subTitle;
    private final ImageView rightIcon;
    private final TextView rightText;

    public KwTitleBar(Context context) {
        this(context, null);
    }

    public KwTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp times the screen density: at density 3, the 48 dp bar is 144 px high and
        // the 12 dp padding is 36 px; each icon is a square as wide as the bar is high.
        float dp = getResources().getDisplayMetrics().density;
        int height = Math.round(48 * dp);
        int pad = Math.round(12 * dp);
        setMinimumHeight(height);

        leftIcon = new ImageView(context);
        leftIcon.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(leftIcon, lp);

        closeIcon = new ImageView(context);
        closeIcon.setPadding(pad, pad, pad, pad);
        closeIcon.setVisibility(GONE);
        lp = new LayoutParams(height, height);
        lp.addRule(CENTER_VERTICAL);
        // The close icon starts one bar height from the start, just past the square back icon, so
        // the two never overlap.
        lp.setMarginStart(height);
        addView(closeIcon, lp);

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        mainTitle = new TextView(context);
        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mainTitle.setTextColor(DARK);
        mainTitle.setSingleLine(true);
        mainTitle.setEllipsize(TextUtils.TruncateAt.END);
        subTitle = new TextView(context);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTitle.setTextColor(DARK);
        subTitle.setVisibility(GONE);
        titles.addView(mainTitle);
        titles.addView(subTitle);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The title column is centred on the whole bar's width, not on the space between the side
        // buttons; the single-line title ends in an ellipsis when too long.
        lp.addRule(CENTER_IN_PARENT);
        addView(titles, lp);

        rightIcon = new ImageView(context);
        rightIcon.setPadding(pad, pad, pad, pad);
        rightIcon.setVisibility(GONE);
        lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        // The right icon and right text both align to the end, in the same place; the setters
        // below hide one when they show the other.
        addView(rightIcon, lp);

        rightText = new TextView(context);
        rightText.setPadding(pad, 0, pad, 0);
        rightText.setGravity(Gravity.CENTER);
        rightText.setTextColor(DARK);
        rightText.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(rightText, lp);
    }

    public KwTitleBar setMainTitle(CharSequence title) {
        mainTitle.setText(title);
        return this;
    }

    public KwTitleBar setMainTitle(int resId) {
        mainTitle.setText(resId);
        return this;
    }

    public KwTitleBar setMainTitleColor(int color) {
        mainTitle.setTextColor(color);
        return this;
    }

    public TextView getMainTitleTextView() {
        return mainTitle;
    }

    public KwTitleBar setSubTitle(CharSequence subtitle) {
        subTitle.setText(subtitle);
        // An empty or null subtitle hides its line, so the title alone is centred.
        subTitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        return this;
    }

    public KwTitleBar setSubTitleVisibility(boolean visible) {
        subTitle.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** The back button: a null listener leaves it doing nothing. */
    public KwTitleBar setBackListener(final OnBackClickListener listener) {
        leftIcon.setOnClickListener(listener == null ? null : v -> listener.onBackStack());
        return this;
    }

    public KwTitleBar setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        return this;
    }

    public KwTitleBar setLeftIconOnline(String url) {
        // Glide loads the image later, tied to the lifecycle of this view's host; unlike
        // setLeftIcon, this leaves the visibility as it is.
        Glide.with(this).load(url).into(leftIcon);
        return this;
    }

    public ImageView getLeftIcoBtn() {
        return leftIcon;
    }

    /** Shows (or hides) the close button next to back, which closes the page like back. */
    public KwTitleBar setCloseBtnVisible(boolean visible) {
        closeIcon.setVisibility(visible ? VISIBLE : GONE);
        // The close icon clicks the back icon, so it runs whatever back listener is set, even one
        // set after this call.
        closeIcon.setOnClickListener(v -> leftIcon.performClick());
        return this;
    }

    public KwTitleBar setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        return this;
    }

    public KwTitleBar setRightIconOnline(String url) {
        Glide.with(this).load(url).into(rightIcon);
        // The icon shows at once and stays empty until Glide's load finishes; the right text is
        // hidden.
        rightIcon.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        return this;
    }

    public KwTitleBar setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ImageView getRightIcoBtn() {
        return rightIcon;
    }

    public KwTitleBar setRightTextBtn(CharSequence text) {
        rightText.setText(text);
        // Empty text hides the text button, and the right icon is hidden either way, so
        // setRightTextBtn("") clears the right side.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightIcon.setVisibility(GONE);
        return this;
    }

    public KwTitleBar setRightTextBtn(int resId) {
        return setRightTextBtn(getResources().getText(resId));
    }

    public KwTitleBar setRightTextBtnSize(int unit, float size) {
        rightText.setTextSize(unit, size);
        return this;
    }

    public KwTitleBar setRightColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    /** The right text button (such as "完成" or "取消"). */
    public TextView getComplete() {
        return rightText;
    }

    public KwTitleBar setCancelText() {
        return setRightTextBtn("取消");
    }

    public KwTitleBar setCancelText(CharSequence text) {
        return setRightTextBtn(text);
    }

    /** The right icon and the right text button both report to the listener. */
    public KwTitleBar setRightListener(final OnRightClickListener listener) {
        // One listener object serves both, so whichever of icon or text shows, the same callback
        // runs; null removes both click handlers.
        OnClickListener click = listener == null ? null : v -> listener.onRightClick();
        rightIcon.setOnClickListener(click);
        rightText.setOnClickListener(click);
        return this;
    }

    /** Dark texts on the page's colour (true), or white texts over a picture (false). */
    public KwTitleBar setStyleByThemeType(boolean themed) {
        // The subtitle and the right text change colour too; the icons are not tinted.
        int color = themed ? DARK : Color.WHITE;
        mainTitle.setTextColor(color);
        subTitle.setTextColor(color);
        rightText.setTextColor(color);
        return this;
    }

    /** A white bar with dark texts. */
    public KwTitleBar setWhiteBar() {
        setBackgroundColor(Color.WHITE);
        return setStyleByThemeType(true);
    }

    /** Back to a plain bar: no title, no right button. */
    public KwTitleBar reset() {
        // The back icon, listeners, background and colours stay as they are; the subtitle's text
        // stays too, only hidden.
        mainTitle.setText(null);
        subTitle.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);
        closeIcon.setVisibility(GONE);
        return this;
    }
}
