/*
 * Compound loading indicator that inflates item_loading into itself and keeps its spinner and its
 * message text. Optional styled attributes can override the message color, size, text and top
 * margin at construction. The spinner runs only while the view is visible and attached:
 * setVisibility and onAttachedToWindow start it, and hiding the view or onDetachedFromWindow stop
 * it. The isLoading checks make repeated start or stop calls do nothing.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.tingshu.lite.R;

public class CommonLoadingView extends RelativeLayout {
    private LoadingView loadingView;
    private TextView messageView;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_loading, this);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        messageView = (TextView) findViewById(R.id.tv_message);

        TypedArray typedArray = null;
        try {
            // Styleable indices are used as follows: 0 is the text, 1 the color, 2 the top margin,
            // and 3 the text size.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingView);
            // An absent attribute keeps the layout's own value.
            int textColor = typedArray.getColor(1, -1);
            // hasValue is needed because the -1 default is itself a valid color (0xFFFFFFFF,
            // opaque white) and cannot signal absence.
            if (typedArray.hasValue(1)) {
                setTextColor(textColor);
            }

            // The size is in pixels and setTextSize applies it with COMPLEX_UNIT_PX, so it is not
            // scaled again.
            int textSize = typedArray.getDimensionPixelSize(3, -1);
            if (textSize != -1) {
                setTextSize(textSize);
            }

            String text = typedArray.getString(0);
            if (!TextUtils.isEmpty(text)) {
                setTextMessage(text);
            }

            int textMarginTop = typedArray.getDimensionPixelOffset(2, -1);
            if (textMarginTop != -1) {
                setTextMarginTop(textMarginTop);
            }

        } finally {
            // The TypedArray is recycled in finally so it is released even when reading an
            // attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }

    /**
     * 开始旋转
     */
    private void startLoading() {
        // The isLoading check stops a second start, for example from both attach and
        // setVisibility, from restarting the animation.
        if (loadingView != null && !loadingView.isLoading()) {
            loadingView.startLoading();
        }
    }

    /**
     * 停止旋转
     */
    private void stopLoading() {
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    /**
     * 与页面绑定
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden does not spin; a later setVisibility(VISIBLE) starts it.
        if (getVisibility() == View.VISIBLE) {
            startLoading();
        }
    }

    /**
     * 与页面脱离
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        if (messageView != null) {
            messageView.setTextColor(color);
        }
    }

    /**
     * 设置文本与加载图标间距
     */
    public void setTextMarginTop(int margin) {
        if (messageView != null) {
            // The cast requires the message view's parent to supply MarginLayoutParams, and
            // setLayoutParams applies the changed margin to the layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            layoutParams.topMargin = margin;
            messageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置文本信息
     */
    public void setTextMessage(CharSequence text) {
        if (messageView == null) {
            return;
        }
        // Null or empty text is ignored, so this method cannot clear or hide the message.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Any real text also makes the message visible, even if the layout hid it.
        messageView.setVisibility(VISIBLE);
        messageView.setText(text);
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int size) {
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the spinner, so a hidden indicator does not keep animating.
        if (visibility == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }
}
