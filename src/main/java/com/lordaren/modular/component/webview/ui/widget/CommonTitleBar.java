/*
 * A title bar that inflates its own layout into itself, binds the child views to public fields,
 * applies XML attributes, and sends child clicks through one onClick switch to optional callback
 * fields. The constructor order matters: inflation must come before initViews so findViewById can
 * find the children, and initViews must come before applyAttributes and bindClickListeners, which
 * dereference those fields. Callbacks are set through setters, and a click with no callback set
 * does nothing. The close icon is the exception: it finishes the hosting Activity itself. Most
 * other setters and getters forward to a single child view.
 */
package com.lordaren.modular.component.webview.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.tencent.base.Global;

import kk.design.KKImageView;

import app.ui2.ColorResIds;
import app.ui2.DrawableResIds;
import app.ui2.ViewResIds;
import app.ui2.LayoutResIds;
import app.ui2.TitleBarStyleableIds;

public class CommonTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * There are four callback types, one per click route; the plus layout reuses
     * OnRightMenuBtnClickListener but is stored in its own field.
     */
    public interface OnRightMenuBtnClickListener {

        void onClick(View v);
    }

    public interface OnRightBtnClickListener {

        void onClick(View v);
    }

    public interface OnRightTextClickListener {

        void onClick(View v);
    }

    public interface OnBackLayoutClickListener {

        void onClick(View v);
    }

    /**
     * Filled by initViews from the inflated layout. The title child must be a NameView, or the
     * cast fails.
     */
    public LinearLayout backLayout;
    public KKImageView leftImage;
    public TextView leftText;
    public ImageView closeIcon;
    public NameView titleView;
    public KKImageView rightImage;
    public ImageView rightBtn;
    public TextView rightText;
    public ImageView rightMenuBtn;
    public ImageView leftBackIcon;

    public ViewGroup rightPlusBtnLayout;

    /**
     * All are null by default; onClick checks each one before calling it, so an unset callback
     * makes that click a no-op.
     */
    public OnBackLayoutClickListener backLayoutClickListener;
    public OnRightTextClickListener rightTextClickListener;
    public OnRightMenuBtnClickListener rightMenuBtnClickListener;
    public OnRightMenuBtnClickListener rightPlusClickListener;
    public OnRightBtnClickListener rightBtnClickListener;


    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The array is obtained here and recycled at the end of applyAttributes, so it must be
        // handed there exactly once.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                TitleBarStyleableIds.CommonTitleBar);
        // Inflated with this as the root, so the layout's children attach directly under this
        // FrameLayout.
        mInflater.inflate(LayoutResIds.webview_widget_common_title_bar, this);
        initViews();
        applyAttributes(a);
        bindClickListeners();
    }

    public final void initViews() {
        backLayout = (LinearLayout) findViewById(ViewResIds.common_title_bar_back_layout);
        closeIcon = (ImageView) findViewById(ViewResIds.common_title_bar_close_icon);
        leftImage = (KKImageView) findViewById(ViewResIds.common_title_bar_left_url_image_button);
        leftText = (TextView) findViewById(ViewResIds.common_title_bar_left_text);
        titleView = (NameView) findViewById(ViewResIds.common_title_bar_title);
        rightText = (TextView) findViewById(ViewResIds.common_title_bar_title_right_text);
        rightMenuBtn = (ImageView) findViewById(ViewResIds.common_title_bar_title_right_btn);
        rightImage = (KKImageView) findViewById(ViewResIds.common_title_bar_right_url_image_button);
        leftBackIcon = (ImageView) findViewById(ViewResIds.common_title_bar_back_icon);
        rightPlusBtnLayout = (ViewGroup) findViewById(ViewResIds.common_title_bar_right_plus_btn_layout);
        rightBtn = (ImageView) findViewById(ViewResIds.common_title_bar_right_btn);
    }

    /**
     * Every child gets this view as its listener; onClick then tells them apart by view id.
     */
    public final void bindClickListeners() {
        backLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightMenuBtn.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightPlusBtnLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Each visibility flag can only turn a view on. When a flag is false, the layout's own
     * visibility is kept. The left text colour is always forced to black, whatever the attributes
     * say.
     */
    public final void applyAttributes(TypedArray a) {
        String text = a.getString(TitleBarStyleableIds.CommonTitleBar_titleBarText);
        titleView.setText(text);
        boolean textVisible = a.getBoolean(TitleBarStyleableIds.CommonTitleBar_isRightTextVisible, false);
        if (textVisible) {
            setRightTextVisible(View.VISIBLE);
        }
        String rText = a.getString(TitleBarStyleableIds.CommonTitleBar_rightText);
        rightText.setText(rText);
        boolean eventVisible = a.getBoolean(TitleBarStyleableIds.CommonTitleBar_isRightMenuBtnVisible, false);
        if (eventVisible) {
            setRightMenuBtnVisible(View.VISIBLE);
        }
        boolean leftVisible = a.getBoolean(TitleBarStyleableIds.CommonTitleBar_isLeftTextVisible, false);
        // Turning the left text on also hides the back layout and the close icon, through
        // setLeftTextVisible.
        if (leftVisible) {
            setLeftTextVisible(View.VISIBLE);
        }
        String leftText = a.getString(TitleBarStyleableIds.CommonTitleBar_leftText);
        this.leftText.setText(leftText);
        this.leftText.setTextColor(Global.n().getColor(ColorResIds.colorBlack));
        // showBottomLine defaults to true, so a bar without the attribute gets the lined
        // background.
        boolean showBottomLineStyle = a.getBoolean(TitleBarStyleableIds.CommonTitleBar_showBottomLine, true);
        if (showBottomLineStyle) {
            setBackgroundResource(DrawableResIds.action_bar_bg);
        } else {
            setBackgroundResource(DrawableResIds.action_bar_bg_without_line);
        }
        // Recycled here, so the TypedArray must not be used after this call.
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        // Two ids share each of two routes: the left image counts as back, and the right image
        // counts as right text.
        int id = v.getId();
        if (id == ViewResIds.common_title_bar_back_layout
                || id == ViewResIds.common_title_bar_left_url_image_button) {
            if (backLayoutClickListener != null) {
                backLayoutClickListener.onClick(v);
            }
        } else if (id == ViewResIds.common_title_bar_close_icon) {
            // No callback is used. The Activity is finished directly, and nothing happens if the
            // view's context is not an Activity.
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        } else if (id == ViewResIds.common_title_bar_title_right_text
                || id == ViewResIds.common_title_bar_right_url_image_button) {
            if (rightTextClickListener != null) {
                rightTextClickListener.onClick(v);
            }
        }  else if (id == ViewResIds.common_title_bar_title_right_btn) {
            if (rightMenuBtnClickListener != null) {
                rightMenuBtnClickListener.onClick(v);
            }
        }  else if (id == ViewResIds.common_title_bar_right_plus_btn_layout) {
            if (rightPlusClickListener != null) {
                rightPlusClickListener.onClick(v);
            }
        }  else if (id == ViewResIds.common_title_bar_right_btn) {
            if (rightBtnClickListener != null) {
                rightBtnClickListener.onClick(v);
            }
        }

    }


    /**
     * Dark mode uses a flat colour. Light mode always restores the lined drawable, whatever
     * showBottomLine was in XML. Both modes also swap the back and close icons and the title
     * colour.
     */
    public void setDarkMode(boolean isDark) {
        if (isDark) {
            setBackgroundColor(Global.n().getColor(ColorResIds.action_bar_bg_dark));
        } else {
            setBackgroundResource(DrawableResIds.action_bar_bg);
        }
        leftBackIcon.setImageResource(isDark ? DrawableResIds.back_white_selector : DrawableResIds.back_selector);
        closeIcon.setImageResource(isDark ? DrawableResIds.live_close_btn_selectot : DrawableResIds.web_close);
        setTitleColor(isDark ? Color.WHITE : Color.BLACK);
    }

    /**
     * Wraps a plain View.OnClickListener. Passing null is ignored, so it cannot clear an existing
     * callback; setOnBackLayoutClickListener(null) does that.
     */
    public void setIOnBackLayoutClickListener(final View.OnClickListener onBackLayoutClickListener) {
        if (onBackLayoutClickListener != null) {
            setOnBackLayoutClickListener(new OnBackLayoutClickListener() {
                @Override
                public void onClick(View v) {
                    onBackLayoutClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Same adapter as above for the right-text route; null is ignored here too.
     */
    public void setIOnRightTextClickListener(final View.OnClickListener onRightTextClickListener) {
        if (onRightTextClickListener != null) {
            setOnRightTextClickListener(new OnRightTextClickListener() {

                @Override
                public void onClick(View v) {
                    onRightTextClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * The back layout and close icon are hidden whatever visibility is passed, so a call with GONE
     * leaves the left side empty.
     */
    public void setLeftTextVisible(int visibility) {
        if (backLayout != null) backLayout.setVisibility(View.GONE);
        if (closeIcon != null) closeIcon.setVisibility(View.GONE);
        if (leftText != null) leftText.setVisibility(visibility);
    }

    public void setOnBackLayoutClickListener(OnBackLayoutClickListener onBackLayoutClickListener) {
        this.backLayoutClickListener = onBackLayoutClickListener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener rightBtnClickListener) {
        this.rightBtnClickListener = rightBtnClickListener;
    }

    public void setOnRightMenuBtnClickListener(OnRightMenuBtnClickListener rightImageClickListener) {
        this.rightMenuBtnClickListener = rightImageClickListener;
    }
    public void setOnRightRightPlusClickListener(OnRightMenuBtnClickListener rightImageClickListener) {
        this.rightPlusClickListener = rightImageClickListener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener rightTextClickListener) {
        this.rightTextClickListener = rightTextClickListener;
    }

    public void setRightBtnView(int resId) {
        rightBtn.setImageResource(resId);
    }

    public void setRightBtnVisible(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /**
     * This method and setRightImageView act on rightMenuBtn, not on rightImage.
     */
    public void setRightImageBackround(int resId) {
        rightMenuBtn.setBackgroundResource(resId);
    }

    public void setRightImageView(int resId) {
        rightMenuBtn.setImageResource(resId);
    }

    public void setRightMenuBtnVisible(int visibility) {
        rightMenuBtn.setVisibility(visibility);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextVisible(int visibility) {
        rightText.setVisibility(visibility);
    }

    /**
     * The string is resolved through Global.n(), not through this view's context.
     */
    public void setTitle(int resId) {
        titleView.setText(Global.n().getString(resId));
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * NameView.setTextColor also stores the colour, so later setTitle calls keep it.
     */
    @UiThread
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The value goes into leftMargin as pixels, with no conversion. The title's parent must use
     * RelativeLayout params, or the cast throws.
     */
    public void setTitleLeftMargin(int dip) {
        if (titleView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = dip;
        titleView.setLayoutParams(layoutParams);
    }

    public void setTitleVisible(int visibility) {
        titleView.setVisibility(visibility);
    }

    public LinearLayout getBackLayout() {
        return backLayout;
    }

    public ImageView getCloseBtn() {
        return closeIcon;
    }

    public ImageView getLeftBackIcon() {
        return leftBackIcon;
    }

    public KKImageView getLeftImage() {
        return leftImage;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }

    public KKImageView getRightImage() {
        return rightImage;
    }

    public ImageView getRightMenuBtn() {
        return rightMenuBtn;
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Returns this bar itself.
     */
    public View getView() {
        return this;
    }
}
