/*
 * A title-bar widget that inflates a fixed layout into itself, stores its child views in public
 * fields, applies XML attributes and sends every child click through one onClick to the listener
 * registered for that child. The constructor runs inflation, view lookup, attribute application
 * and listener binding in that order, and the later setters expect the fields to be filled. Nearly
 * every method first checks a bit in SwordSwitches.switches1; when the array exists, that bit is
 * set and SwordProxy reports the call supported, the method returns without running its own body.
 * Callers change text, visibility, colors and icons through setters and reach the views through
 * getters.
 */
package cn.zenrevik.tingshu.sv.business.login.widget;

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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.core.AppContextHolder2;
import app.resource.ColorRes2;
import app.resource.DrawableRes2;
import app.resource.IdRes2;
import app.resource.LayoutRes2;
import app.resource.StyleableRes2;

import java.util.Map;

import kk.design.KKImageView;

public class CommonTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * View references that initViews fills from the inflated layout; they stay null until then, or
     * for good if an id is absent from the layout.
     */
    public LinearLayout backLayout;
    public ImageView closeBtn;
    public KKImageView leftImage;
    public NameView titleView;
    public TextView leftTextView;
    public TextView rightTextView;
    public ImageView rightMenuBtn;
    public ImageView rightBtn;
    public ViewGroup rightPlusLayout;
    public KKImageView rightImage;
    public ImageView leftBackIcon;
    /**
     * Listener slots read by onClick; any of them may be null, and the matching click is then
     * ignored. onRightPlusClickListener reuses the OnRightMenuBtnClickListener type.
     */
    public OnBackLayoutClickListener onBackLayoutClickListener;
    public OnRightTextClickListener onRightTextClickListener;
    public OnRightMenuBtnClickListener onRightMenuBtnClickListener;
    public OnRightMenuBtnClickListener onRightPlusClickListener;
    public OnRightBtnClickListener onRightBtnClickListener;

    /**
     * Only this (Context, AttributeSet) constructor exists, so the bar is built from an XML layout
     * or with an explicit attribute set.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled attributes are obtained before inflation but read only after initViews,
        // because applyAttributes writes into the child views.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableRes2.CommonTitleBar);
        // Inflating with this as the root attaches the layout's views to this FrameLayout, which
        // is what lets findViewById in initViews find them.
        inflater.inflate(LayoutRes2.karaoke_widget_common_title_bar, this);
        initViews();
        applyAttributes(arr);
        // Must come after initViews, because binding dereferences every view field and a null
        // field here would throw.
        bindClickListeners();
    }

    public final void initViews() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[123] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 992).isSupported) {
            return;
        }
        // Each cast must match the view type in the layout, or it throws ClassCastException.
        this.backLayout = (LinearLayout) this.findViewById(IdRes2.common_title_bar_back_layout);
        this.closeBtn = (ImageView) this.findViewById(IdRes2.common_title_bar_close_icon);
        this.leftImage = (KKImageView) this.findViewById(IdRes2.common_title_bar_left_url_image_button);
        this.leftTextView = (TextView) this.findViewById(IdRes2.common_title_bar_left_text);
        this.titleView = (NameView) this.findViewById(IdRes2.common_title_bar_title);
        this.rightTextView = (TextView) this.findViewById(IdRes2.common_title_bar_title_right_text);
        this.rightMenuBtn = (ImageView) this.findViewById(IdRes2.common_title_bar_title_right_btn);
        this.rightImage = (KKImageView) this.findViewById(IdRes2.common_title_bar_right_url_image_button);
        this.leftBackIcon = (ImageView) this.findViewById(IdRes2.common_title_bar_back_icon);
        this.rightPlusLayout = (ViewGroup) this.findViewById(IdRes2.common_title_bar_right_plus_btn_layout);
        this.rightBtn = (ImageView) this.findViewById(IdRes2.common_title_bar_right_btn);
    }

    public final void bindClickListeners() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[122] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 982).isSupported) {
            return;
        }
        // This widget is the single listener for all nine clickable children, and onClick tells
        // them apart by view id.
        backLayout.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightMenuBtn.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightPlusLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public final void applyAttributes(TypedArray arr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[120] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(arr, this, 965).isSupported) {
            return;
        }
        String title = arr.getString(StyleableRes2.CommonTitleBar_titleBarText);
        titleView.setText(title);

        // The visibility flags default to false and can only switch a view on; when a flag is
        // false, the view keeps the visibility set in the layout XML.
        boolean rightTextVisible = arr.getBoolean(StyleableRes2.CommonTitleBar_isRightTextVisible, false);
        if (rightTextVisible) {
            setRightTextVisible(View.VISIBLE);
        }
        String rightText = arr.getString(StyleableRes2.CommonTitleBar_rightText);
        rightTextView.setText(rightText);

        boolean rightMenuBtnVisible = arr.getBoolean(StyleableRes2.CommonTitleBar_isRightMenuBtnVisible, false);
        if (rightMenuBtnVisible) {
            setRightMenuBtnVisible(View.VISIBLE);
        }

        // Turning the left text on goes through setLeftTextVisible, which also hides the back
        // layout and the close button, so the left text takes their place.
        boolean leftTextVisible = arr.getBoolean(StyleableRes2.CommonTitleBar_isLeftTextVisible, false);
        if (leftTextVisible) {
            setLeftTextVisible(View.VISIBLE);
        }
        String leftText = arr.getString(StyleableRes2.CommonTitleBar_leftText);
        leftTextView.setText(leftText);
        // The left text color is forced to colorBlack from app-wide resources, overriding any text
        // color given in XML.
        leftTextView.setTextColor(AppContextHolder2.getResources().getColor(ColorRes2.colorBlack));

        // showBottomLine defaults to true and picks between the background with a bottom line and
        // the one without.
        boolean showBottomLine = arr.getBoolean(StyleableRes2.CommonTitleBar_showBottomLine, true);
        if (showBottomLine) {
            setBackgroundResource(DrawableRes2.action_bar_bg);
        } else {
            setBackgroundResource(DrawableRes2.action_bar_bg_without_line);
        }
        // Recycling returns the TypedArray to the system pool, so this must be the last use of arr
        // and any new attribute read belongs above it.
        arr.recycle();
    }

    @Override
    public void onClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 1050).isSupported) {
            return;
        }
        // The back layout and the left image both go to the back listener, and the right text and
        // the right image both go to the right-text listener.
        int id = v.getId();
        if (id == IdRes2.common_title_bar_back_layout || id == IdRes2.common_title_bar_left_url_image_button) {
            if (onBackLayoutClickListener != null) {
                onBackLayoutClickListener.onClick(v);
            }
        } else if (id == IdRes2.common_title_bar_close_icon) {
            // The close button finishes the hosting Activity directly, without any listener; if
            // the view's context is not an Activity, such as a ContextWrapper, nothing happens.
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (id == IdRes2.common_title_bar_title_right_text
                || id == IdRes2.common_title_bar_right_url_image_button) {
            if (onRightTextClickListener != null) {
                onRightTextClickListener.onClick(v);
            }
        } else if (id == IdRes2.common_title_bar_title_right_btn) {
            if (onRightMenuBtnClickListener != null) {
                onRightMenuBtnClickListener.onClick(v);
            }
        } else if (id == IdRes2.common_title_bar_right_plus_btn_layout) {
            if (onRightPlusClickListener != null) {
                onRightPlusClickListener.onClick(v);
            }
        } else if (id == IdRes2.common_title_bar_right_btn) {
            if (onRightBtnClickListener != null) {
                onRightBtnClickListener.onClick(v);
            }
        }
    }

    public void setDarkMode(boolean isDarkModeEnabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[128] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isDarkModeEnabled, this, 1029).isSupported) {
            return;
        }
        // Dark mode uses a flat color, and leaving dark mode always restores the bottom-line
        // background, even if showBottomLine was false in XML.
        if (isDarkModeEnabled) {
            setBackgroundColor(AppContextHolder2.getResources().getColor(ColorRes2.action_bar_bg_dark));
        } else {
            setBackgroundResource(DrawableRes2.action_bar_bg);
        }
        // The icons and the title color change together: a white back arrow and white title in
        // dark mode, the default selectors and a black title otherwise.
        ImageView leftBackIcon = this.leftBackIcon;
        leftBackIcon.setImageResource(isDarkModeEnabled ? DrawableRes2.back_white_selector : DrawableRes2.back_selector);
        ImageView closeBtn = this.closeBtn;
        closeBtn.setImageResource(isDarkModeEnabled ? DrawableRes2.live_close_btn_selectot : DrawableRes2.web_close);
        setTitleColor(isDarkModeEnabled ? Color.WHITE : Color.BLACK);
    }

    public void setLeftTextVisible(int isVisible) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(isVisible, this, 1033).isSupported) {
            return;
        }
        // Whatever value is passed, the back layout and close button are set GONE and only the
        // left text takes the given visibility, so passing GONE hides all three.
        LinearLayout backLayoutView = backLayout;
        if (backLayoutView != null) {
            backLayoutView.setVisibility(View.GONE);
        }
        ImageView closeBtnView = closeBtn;
        if (closeBtnView != null) {
            closeBtnView.setVisibility(View.GONE);
        }
        TextView leftTextView = this.leftTextView;
        if (leftTextView != null) {
            leftTextView.setVisibility(isVisible);
        }
    }

    public void setRightText(String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(text, this, 1042).isSupported) {
            return;
        }
        // Unlike setLeftTextVisible, these setters do no null check and throw if their view field
        // is null.
        TextView editText = rightTextView;
        editText.setText(text);
    }

    public void setTitle(String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[124] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(text, this, 997).isSupported) {
            return;
        }
        NameView editText = titleView;
        editText.setText(text);
    }

    public void reset() {
    }

    public void setCloseBtnVisible(boolean isVisible) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(isVisible, this, 1048).isSupported) {
            return;
        }
        // true shows the close button, and false uses GONE so the button takes no space in the
        // layout.
        ImageView closeBtn = this.closeBtn;
        closeBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIcon(Map<Integer, String> iconMap) {
    }

    /**
     * The getters return the live child views, so callers can change them directly without going
     * through the setters.
     */
    public LinearLayout getBackLayout() {
        return backLayout;
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }

    public ImageView getLeftBackIcon() {
        return leftBackIcon;
    }

    public KKImageView getLeftImage() {
        return leftImage;
    }

    public TextView getLeftText() {
        return leftTextView;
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
        return rightTextView;
    }

    /**
     * Setting a listener replaces the earlier one, and passing null makes that click target do
     * nothing while it stays clickable.
     */
    public void setOnBackLayoutClickListener(OnBackLayoutClickListener listener) {
        onBackLayoutClickListener = listener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        onRightBtnClickListener = listener;
    }

    public void setOnRightMenuBtnClickListener(OnRightMenuBtnClickListener listener) {
        onRightMenuBtnClickListener = listener;
    }

    public void setOnRightRightPlusClickListener(OnRightMenuBtnClickListener listener) {
        onRightPlusClickListener = listener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        onRightTextClickListener = listener;
    }

    /**
     * resId is a drawable applied as the right button's image; setRightBtnVisible passes its View
     * visibility constant straight through.
     */
    public void setRightBtnView(int resId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 1015).isSupported) {
            return;
        }
        ImageView btn = rightBtn;
        btn.setImageResource(resId);
    }

    public void setRightBtnVisible(int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(visibility, this, 1018).isSupported) {
            return;
        }
        ImageView btn = rightBtn;
        btn.setVisibility(visibility);
    }

    /**
     * Sets the background of rightMenuBtn, not of rightImage, while setRightImageView sets that
     * same button's foreground image.
     */
    public void setRightImageBackround(int resId) {
        ImageView menuBtn;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 1011).isSupported) {
            return;
        }
        menuBtn = rightMenuBtn;
        menuBtn.setBackgroundResource(resId);
    }

    public void setRightImageView(int resId) {
        ImageView menuBtn;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[125] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 1008).isSupported) {
            return;
        }
        menuBtn = rightMenuBtn;
        menuBtn.setImageResource(resId);
    }

    public void setRightMenuBtnVisible(int visibility) {
        ImageView menuBtn;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(visibility, this, 1041).isSupported) {
            return;
        }
        menuBtn = rightMenuBtn;
        menuBtn.setVisibility(visibility);
    }

    /**
     * Changes only visibility; the text itself comes from setRightText or the rightText attribute.
     */
    public void setRightTextVisible(int visibility) {
        TextView rightText;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(visibility, this, 1040).isSupported) {
            return;
        }
        rightText = rightTextView;
        rightText.setVisibility(visibility);
    }

    /**
     * setDarkMode calls this as well, and like any view change it must run on the UI thread.
     */
    @UiThread
    public void setTitleColor(int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[128] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 1025).isSupported) {
            return;
        }
        titleView.setTextColor(color);
    }

    public void setTitleVisible(int visibility) {
        NameView title;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[125] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(visibility, this, 1003).isSupported) {
            return;
        }
        title = titleView;
        title.setVisibility(visibility);
    }

    public void setTitleLeftMargin(int leftMargin) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(leftMargin, this, 1038).isSupported) {
            return;
        }
        // The title is held as a TableLayout here, and its params are cast to
        // RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout or
        // this throws. For example, setTitleLeftMargin(24) sets a 24-pixel left margin and sets
        // the params again, which requests a new layout pass.
        TableLayout titleLayout = titleView;
        if (titleLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.leftMargin = leftMargin;
        ViewGroup.LayoutParams layoutParams = params;
        NameView nameView2 = titleView;
        nameView2.setLayoutParams(layoutParams);
    }

    /**
     * This overload lets TextView resolve the string id through the view's own context.
     */
    public void setRightText(int resId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[130] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 1045).isSupported) {
            return;
        }
        TextView editText = rightTextView;
        editText.setText(resId);
    }

    /**
     * Resolves the string through AppContextHolder2's resources instead of the view's context,
     * then sets it as setTitle(String) does.
     */
    public void setTitle(int resId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 1022).isSupported) {
            return;
        }
        NameView editText = titleView;
        editText.setText(AppContextHolder2.getResources().getString(resId));
    }

    /**
     * Separate single-method callback types, one per group of click targets, each handed the child
     * view that was clicked.
     */
    public interface OnBackLayoutClickListener {
        void onClick(View view);
    }

    public interface OnRightBtnClickListener {
        void onClick(View view);
    }

    public interface OnRightMenuBtnClickListener {
        void onClick(View view);
    }

    public interface OnRightTextClickListener {
        void onClick(View view);
    }
}
