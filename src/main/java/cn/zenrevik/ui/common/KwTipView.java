/*
 * A vertical LinearLayout that inflates one layout holding an image, two text lines and four
 * buttons (top, bottom, delete, jump), and turns it into a tip screen for network errors, empty
 * content and similar states. Most show and set methods take resource ids and treat -1 as "hide
 * this child". Otherwise they make the child visible and load the image or string. Clicks on the
 * buttons go through onClick, which calls the button-specific OnButtonClickListener, then the
 * catch-all OnTipButtonClickListener, then reports the click to EventCollector. The theme methods
 * only recolor children, so they can be called before or after content is shown.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

/**
 * 网络异常,空内容等异常界面封装的自定义view
 */
public class KwTipView extends LinearLayout implements View.OnClickListener {
    public static final String JUMP_BTN_DES_OFFLINE_ALL = "查看更多精彩内容";

    /**
     * 提示类型
     */
    public enum TipType {
        /**
         * HIDE does not show a tip; showTip(TipType) ends by hiding the whole view.
         */
        NO_NET, NO_WIFI, NO_CONNECT, NO_CONTENT, HIDE
    }

    private ImageView imageTip;
    private TextView topTextTip;
    private TextView downTextTip;
    private Button topButton;
    private Button bottomButton;
    private Button deleteButton;
    private Button jumpButton;
    /**
     * Gets separate top and bottom callbacks from onClick. mListener below gets every click that
     * reaches onClick.
     */
    private OnButtonClickListener listener;
    private OnTipButtonClickListener mListener;
    /**
     * Only setUnChangeTheme checks this flag; it starts as true, so skin colors are applied unless
     * turned off.
     */
    private boolean isSkinEnable = true;
    /**
     * Kept for resource lookups (strings and colors) in the setters.
     */
    private Context mContext;

    public KwTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation is set before inflating so the inflated root stacks as a column.
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's root becomes child 0 of this view, which
        // layoutInCenterVertical relies on.
        LayoutInflater.from(context).inflate(R.layout.kw_tip_view, this, true);
        this.setGravity(Gravity.CENTER);
        // In the constructor this view has no parent yet, so getRootView() returns this view and
        // the lookups search only the inflated children.
        imageTip = (ImageView) getRootView().findViewById(R.id.image_tip);
        topTextTip = (TextView) getRootView().findViewById(R.id.top_text_tip);
        downTextTip = (TextView) getRootView().findViewById(R.id.down_text_tip);
        topButton = (Button) getRootView().findViewById(R.id.top_button);
        // All four buttons start out routed to this view's onClick. setOnDeleteListener and
        // setJumpButtonClick later replace that routing for the delete and jump buttons.
        topButton.setOnClickListener(this);
        bottomButton = (Button) getRootView().findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);
        deleteButton = (Button) getRootView().findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        jumpButton = (Button) getRootView().findViewById(R.id.jump_button);
        jumpButton.setOnClickListener(this);
    }

    public ImageView getImageTip() {
        return imageTip;
    }

    public Button getTopButton() {
        return topButton;
    }

    public TextView getTopTextTip() {
        return topTextTip;
    }

    /**
     * Hides every child but leaves this container's own visibility unchanged.
     */
    public void goneAllView() {
        imageTip.setVisibility(View.GONE);
        topTextTip.setVisibility(View.GONE);
        downTextTip.setVisibility(View.GONE);
        topButton.setVisibility(View.GONE);
        bottomButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        jumpButton.setVisibility(View.GONE);
    }

    /**
     * Hides the container first and then resets the children, so the next show starts from a blank
     * state.
     */
    public void hideTip() {
        this.setVisibility(View.GONE);
        goneAllView();
    }

    public boolean isSkinEnable() {
        return isSkinEnable;
    }

    /**
     * Zeroes the vertical margins of the inflated root so the CENTER gravity set in initView
     * places it in the exact middle. The cast works because the child sits inside this
     * LinearLayout. Calling setLayoutParams again makes the margin change take effect.
     */
    public void layoutInCenterVertical() {
        View ll = getChildAt(0);
        if (ll != null) {
            LayoutParams params = (LayoutParams) ll.getLayoutParams();
            params.bottomMargin = 0;
            params.topMargin = 0;
            ll.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top and bottom buttons have specific callbacks. Delete and jump clicks reach
        // this method only while their listeners have not been replaced, and then fall through to
        // mListener.
        switch (v.getId()) {
            case R.id.bottom_button:
                if (listener != null) {
                    listener.onBottomButtonClick(v);
                }
                break;
            case R.id.top_button:
                if (listener != null) {
                    listener.onTopButtonClick(v);
                }
                break;
        }
        if (mListener != null) {
            mListener.onClick(v);
        }
        // Reported after both listeners, for every click handled here.
        EventCollector.getInstance().onViewClicked(v);
    }

    /**
     * For example, setBottomButtonText(-1) hides the button. Any other id shows it with that
     * string.
     */
    public void setBottomButtonText(int resId) {
        if (resId == -1) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(mContext.getResources().getString(resId));
        }
    }

    public void setBottomTextTip(int resId) {
        if (resId == -1) {
            downTextTip.setVisibility(View.GONE);
        } else {
            downTextTip.setVisibility(View.VISIBLE);
            downTextTip.setText(mContext.getResources().getString(resId));
        }
    }

    public void setDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Drops any tint on the image and paints all text with a 60%-alpha white. The jump button also
     * gets the white selector background; the delete button keeps its color.
     */
    public void setForceBlurBackground() {
        imageTip.clearColorFilter();
        int color = mContext.getResources().getColor(R.color.kw_common_cl_white_alpha_60);
        topTextTip.setTextColor(color);
        downTextTip.setTextColor(color);
        topButton.setTextColor(color);
        bottomButton.setTextColor(color);
        jumpButton.setTextColor(color);
        jumpButton.setBackgroundResource(R.drawable.btn_tip_view_jump_white_selector);
    }

    /**
     * Uses the 99 gray for the two text lines and the 33 gray for the top, bottom and jump
     * buttons. Backgrounds and the delete button stay as they were.
     */
    public void setForceWhiteBackground() {
        imageTip.clearColorFilter();
        topTextTip.setTextColor(mContext.getResources().getColor(R.color.kw_common_cl_black_99));
        downTextTip.setTextColor(mContext.getResources().getColor(R.color.kw_common_cl_black_99));
        topButton.setTextColor(mContext.getResources().getColor(R.color.kw_common_cl_black_33));
        bottomButton.setTextColor(mContext.getResources().getColor(R.color.kw_common_cl_black_33));
        jumpButton.setTextColor(mContext.getResources().getColor(R.color.kw_common_cl_black_33));
    }

    /**
     * A null listener is ignored, so the jump button keeps its current handler. The wrapper
     * replaces this view as the jump handler, so mListener no longer sees jump clicks; the wrapper
     * reports the click to EventCollector itself instead.
     */
    public void setJumpButtonClick(final OnClickListener listener) {
        if (listener == null) {
            return;
        }
        jumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    /**
     * 设置按钮监听
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteListener(OnClickListener listener) {
        // This replaces onClick for the delete button, so mListener and EventCollector no longer
        // get delete clicks.
        deleteButton.setOnClickListener(listener);
    }

    /**
     * 设置刷新监听
     */
    public void setOnRefreshListener(OnClickListener listener) {
        // The listener goes on the container itself, so a tap anywhere on the tip outside the
        // buttons triggers it.
        setOnClickListener(listener);
    }

    public void setOnTipButtonClickListener(OnTipButtonClickListener listener) {
        mListener = listener;
    }

    public void setSkinEnable(boolean enable) {
        this.isSkinEnable = enable;
    }

    /**
     * showTip() runs first and hides every other child, so call this before the text and button
     * setters, not after them.
     */
    public void setTipImage(int resId) {
        showTip();
        if (resId == -1) {
            imageTip.setVisibility(View.GONE);
        } else {
            imageTip.setVisibility(View.VISIBLE);
            imageTip.setImageResource(resId);
        }
    }

    public void setTopButtonText(int resId) {
        if (resId == -1) {
            topButton.setVisibility(View.GONE);
        } else {
            topButton.setVisibility(View.VISIBLE);
            topButton.setText(mContext.getResources().getString(resId));
        }
    }

    /**
     * 设置显示的文字
     *
     * @param resId
     */
    public void setTopTextTip(int resId) {
        if (resId == -1) {
            topTextTip.setVisibility(View.GONE);
        } else {
            topTextTip.setVisibility(View.VISIBLE);
            topTextTip.setText(mContext.getResources().getString(resId));
        }
    }

    /**
     * resId is a color resource, not a string resource.
     */
    public void setTopTextTipColor(int resId) {
        if (topTextTip != null) {
            topTextTip.setTextColor(getResources().getColor(resId));
        }
    }

    public void setTransparent() {
        // root_ll is looked up inside this view. Only the top text and the top button get the
        // stroke selector background.
        findViewById(R.id.root_ll).setBackgroundResource(R.color.transparent);
        if (topTextTip != null) {
            topTextTip.setBackgroundResource(R.drawable.common_btn_stroke_on_wite_background_selector);
        }
        if (topButton != null) {
            topButton.setBackgroundResource(R.drawable.common_btn_stroke_on_wite_background_selector);
        }
    }

    /**
     * Does nothing when skin is disabled. Otherwise it clears the image tint and applies the skin
     * colors, with a fixed yellow for the delete button.
     */
    public void setUnChangeTheme() {
        if (isSkinEnable) {
            imageTip.clearColorFilter();
            topTextTip.setTextColor(mContext.getResources().getColor(R.color.skin_tip_color));
            downTextTip.setTextColor(mContext.getResources().getColor(R.color.skin_tip_color));
            topButton.setTextColor(mContext.getResources().getColor(R.color.skin_title_important_color));
            bottomButton.setTextColor(mContext.getResources().getColor(R.color.skin_title_important_color));
            deleteButton.setTextColor(mContext.getResources().getColor(R.color.color_ffcd2d));
            jumpButton.setTextColor(mContext.getResources().getColor(R.color.skin_title_important_color));
        }
    }

    /**
     * 异常显示
     *
     * @param imageId
     * @param tip
     */
    public void showErrorTip(int imageId, int tip, int jumpTextId) {
        // Shows only the image and one text line, then sets the jump button from jumpTextId with
        // the same -1 rule. It behaves the same as showListTip.
        showTip(imageId, tip, -1, -1, -1);
        if (jumpTextId == -1) {
            this.jumpButton.setVisibility(View.GONE);
        } else {
            this.jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setText(mContext.getResources().getString(jumpTextId));
        }
    }

    public void showListTip(int imageId, int tip, int jumpTextId) {
        showTip(imageId, tip, -1, -1, -1);
        if (jumpTextId == -1) {
            this.jumpButton.setVisibility(View.GONE);
        } else {
            this.jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setText(mContext.getResources().getString(jumpTextId));
        }
    }

    public void showNewTip(int imagesource, int topTipRes, int downTextRes, int topButtonTextRes, int bottomButtonTextRes, int jumpResId) {
        // Sets all five main children, then the jump button. The delete button is left as it was.
        showTip(imagesource, topTipRes, downTextRes, topButtonTextRes, bottomButtonTextRes);
        if (jumpResId == -1)
            this.jumpButton.setVisibility(View.GONE);
        else {
            this.jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setText(mContext.getResources().getString(jumpResId));
        }
    }

    /**
     * Makes the container visible with every child hidden, giving a blank state for the individual
     * setters.
     */
    public void showTip() {
        this.setVisibility(View.VISIBLE);
        goneAllView();
    }

    /**
     * A null or empty string hides its child, and iconResId -1 hides the image. The lower text,
     * the top, bottom and delete buttons keep whatever state they had before.
     */
    public void showTipStrWithJumpBtn(int iconResId, String content, String jumpText) {
        this.setVisibility(View.VISIBLE);
        if (iconResId == -1) {
            imageTip.setVisibility(View.GONE);
        } else {
            imageTip.setVisibility(View.VISIBLE);
            imageTip.setImageResource(iconResId);
        }

        if (TextUtils.isEmpty(content)) {
            topTextTip.setVisibility(View.GONE);
        } else {
            topTextTip.setVisibility(View.VISIBLE);
            topTextTip.setText(content);
        }

        if (TextUtils.isEmpty(jumpText)) {
            jumpButton.setVisibility(View.GONE);
        } else {
            jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setText(jumpText);
        }
    }

    public void showTip(int imagesource, int topTipRes, int downTextRes, int topButtonTextRes, int bottomButtonTextRes) {
        // Each argument controls one child on its own, so showTip(R.drawable.list_error, tip, -1,
        // -1, -1) shows just the image and the top text. The jump and delete buttons are not
        // touched here.
        this.setVisibility(View.VISIBLE);

        if (imagesource == -1) {
            imageTip.setVisibility(View.GONE);
        } else {
            imageTip.setVisibility(View.VISIBLE);
            imageTip.setImageResource(imagesource);
        }

        if (topTipRes == -1) {
            topTextTip.setVisibility(View.GONE);
        } else {
            topTextTip.setVisibility(View.VISIBLE);
            topTextTip.setText(mContext.getResources().getString(topTipRes));
        }

        if (downTextRes == -1) {
            downTextTip.setVisibility(View.GONE);
        } else {
            downTextTip.setVisibility(View.VISIBLE);
            downTextTip.setText(mContext.getResources().getString(downTextRes));
        }

        if (topButtonTextRes == -1) {
            topButton.setVisibility(View.GONE);
        } else {
            topButton.setVisibility(View.VISIBLE);
            topButton.setText(mContext.getResources().getString(topButtonTextRes));
        }

        if (bottomButtonTextRes == -1) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(mContext.getResources().getString(bottomButtonTextRes));
        }
    }

    /**
     * String form of setTopTextTip: null or empty hides the text instead of using the -1 check.
     */
    public void setTopTextTip(String nullToast) {
        if (TextUtils.isEmpty(nullToast)) {
            topTextTip.setVisibility(View.GONE);
        } else {
            topTextTip.setVisibility(View.VISIBLE);
            topTextTip.setText(nullToast);
        }
    }

    public void showTip(TipType type) {
        // This resets every child first, so the jump and delete buttons stay hidden for every tip
        // type. For example, NO_NET ends with only the list_error image and the no-network text
        // visible. HIDE runs this reset and then hides the container.
        showTip();
        switch (type) {
            case NO_WIFI:
                showTip(R.drawable.list_error, R.string.list_onlywifi, -1, -1, -1);
                break;
            case NO_NET:
                showTip(R.drawable.list_error, R.string.search_result_search_nonet_tip, -1, -1, -1);
                break;
            case NO_CONNECT:
                showTip(R.drawable.list_error, R.string.search_result_search_noconnect_tip, -1, -1, -1);
                break;
            case NO_CONTENT:
                showTip(R.drawable.list_empty, R.string.search_result_search_nocontent_tip, -1, -1, -1);
                break;
            case HIDE:
                hideTip();
                break;
        }
    }

    /**
     * 上下按钮点击监听
     */
    public interface OnButtonClickListener {
        /**
         * Called from onClick only for the bottom and top buttons, before the
         * OnTipButtonClickListener.
         */
        public void onBottomButtonClick(View v);

        public void onTopButtonClick(View v);
    }

    /**
     * Gets every click that passes through onClick, whichever button it came from.
     */
    public interface OnTipButtonClickListener {
        public void onClick(View v);
    }
}
