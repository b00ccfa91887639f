/*
 * A two-segment toggle made of a left label and a right label, with a white rounded thumb view
 * sliding behind the selected one. When checked is true the left label is selected and the thumb
 * sits at translationX 0; when false the thumb shifts right by half the control's width. After
 * each size change, a posted task sizes both halves, applies theme colors and reapplies the state.
 * A click on either label changes the state, animates the thumb and notifies the listener. Text,
 * colors, text size and the initial state can come from XML attributes.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.utils.ThemeDrawableUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

/**
 * Description 皮肤开关
 */
public class SkinSwitch extends RelativeLayout implements View.OnClickListener {
    /**
     * 左边按钮
     */
    private TextView leftButton;
    
    /**
     * 右边按钮
     */
    private TextView rightButton;
    
    /**
     * 背景
     */
    private View backgroundView;
    
    /**
     * 开关状态
     */
    private boolean checked = true;
    
    /**
     * 左边按钮的id
     */
    private static final int LEFT_BUTTON_ID = R.id.left_radio_button;
    /**
     * 右边按钮的id
     */
    private static final int RIGHT_BUTTON_ID = R.id.right_radio_button;
    
    /**
     * 拇指（thumb）滑动距离
     */
    private float thumbTravel;
    
    /**
     * 拇指（thumb）动画
     */
    private ObjectAnimator animator;
    /**
     * Length of the thumb slide in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    
    /**
     * 状态监听的回调
     */
    private OnSwitchChangeListener listener;
    
    
    public SkinSwitch(Context context) {
        this(context, null);
    }
    
    public SkinSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SkinSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
    
    /**
     * True when the left label is the selected side.
     */
    public boolean isSwitchOn() {
        return checked;
    }
    
    /**
     * Brings the selected flags and the thumb position in line with checked. Calling it again
     * without a state change starts no new animation, because animateThumb returns early when the
     * thumb is already at its target.
     */
    public void refreshState() {
        leftButton.setSelected(checked);
        rightButton.setSelected(!checked);
        animateThumb();
    }
    
    private void initView(AttributeSet attrs) {
        Context c = getContext();
        // Inflates into this view itself, so the background, left and right views looked up next
        // must be children of that layout.
        inflate(c, R.layout.view_skin_switch, this);
        backgroundView = findViewById(R.id.background_view);
        leftButton = (TextView) findViewById(LEFT_BUTTON_ID);
        rightButton = (TextView) findViewById(RIGHT_BUTTON_ID);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (attrs != null) {
            TypedArray a = null;
            try {
                a = c.obtainStyledAttributes(attrs, R.styleable.SkinSwitch);
                // Attribute indices as read here: 3 on text, 1 off text, 0 thumb background, 4
                // text color, 5 text size, 2 initial state.
                setSwitchOnText(a.getString(3));
                setSwitchOffText(a.getString(1));
                setSwitchBackground(a.getDrawable(0));
                // A color state list is used when the attribute is set. Otherwise a single color
                // is used, defaulting to white.
                ColorStateList textColor = a.getColorStateList(4);
                if (textColor != null) {
                    setSwitchTextColor(textColor);
                } else {
                    setSwitchTextColor(a.getColor(4,
                            getResources().getColor(R.color.white)));
                }
                // The default of 15dp is converted to pixels, and setSwitchTextSize treats its
                // argument as pixels.
                setSwitchTextSize(a.getDimension(5, DensityUtil.dp(15.0F)));
                
                // Only stored at this point. The labels and the thumb follow it once the task
                // posted from onSizeChanged calls setSwitchOn.
                checked = a.getBoolean(2, true);
                
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Posted so it runs after the current layout pass and can use the measured width. For
        // example, a width of 200px gives each label and the thumb 100px, and thumbTravel becomes
        // 100. The off state then moves the thumb 100px so it covers the right label.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getMeasuredWidth() / 2;
                leftButton.getLayoutParams().width = width;
                rightButton.getLayoutParams().width = width;
                backgroundView.getLayoutParams().width = width;
                thumbTravel = width;
                applyThemeColors();
                // Reapplies the state so the thumb slides to the new travel distance after a
                // resize.
                setSwitchOn(checked);
            }
        });
    }
    
    /**
     * 设置主题色
     */
    private void applyThemeColors() {
        // 背景七灰色
        int backgroundColor = getResources().getColor(R.color.ts_color_c7);
        // 滑块背景灰色
        int backgroundItemColor = getResources().getColor(R.color.ts_color_c6);
        // 选中字体颜色
        ColorStateList light = ThemeDrawableUtils.createColorStateList(
                getResources().getColor(R.color.ts_color_c2),
                getResources().getColor(R.color.album_detail_theme));

        // Half the height gives pill-shaped ends. The division is integer division, done before
        // conversion to float, so a height of 41 yields a radius of 20.
        float cornerRadius = getHeight() / 2;
        Drawable background = ThemeDrawableUtils.createRoundRectDrawable(backgroundColor, cornerRadius);
        // 滑块设置白色背景
        Drawable backgroundItem = ThemeDrawableUtils.createStrokeRoundRectDrawable(Color.WHITE, cornerRadius,
                backgroundItemColor, 2);

        setBackgroundDrawable(background);
        // Runs after construction, so it replaces any thumb background set through the XML
        // attribute.
        backgroundView.setBackgroundDrawable(backgroundItem);

        // Both labels share the same list and differ only through the selected flag that
        // refreshState sets.
        leftButton.setTextColor(light);
        rightButton.setTextColor(light);
    }

    @Override
    public void onClick(View v) {
        // 点击左边按钮即为打开
        boolean newState = v.getId() == LEFT_BUTTON_ID;
        // Clicking the side that is already selected changes nothing and fires no callback.
        if (newState != checked) {
            checked = newState;
            refreshState();
            // 通知监听者
            if (listener != null) {
                listener.onSwitchChanged(checked);
            }
        }
        // Every click is reported here, whether or not the state changed.
        EventCollector.getInstance().onViewClicked(v);
    }
    
    public void setSwitchBackground(Drawable background) {
        // Does nothing while the thumb view has not been found yet.
        if (backgroundView != null) {
            backgroundView.setBackgroundDrawable(background);
        }
    }
    
    public void setSwitchBackgroundResource(@DrawableRes int resId) {
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(resId);
        }
    }
    
    public void setSwitchOffText(@StringRes int resId) {
        if (rightButton != null) {
            rightButton.setText(resId);
        }
    }
    
    public void setSwitchOffText(CharSequence text) {
        if (rightButton != null) {
            rightButton.setText(text);
        }
    }
    
    /**
     * Unlike a click, this does not call the listener. It still moves the thumb if the thumb is
     * not already at the position for the new state.
     */
    public void setSwitchOn(boolean on) {
        checked = on;
        refreshState();
    }
    
    public void setSwitchOnText(@StringRes int resId) {
        if (leftButton != null) {
            leftButton.setText(resId);
        }
    }
    
    public void setSwitchOnText(CharSequence text) {
        if (leftButton != null) {
            leftButton.setText(text);
        }
    }
    
    /**
     * Holds a single listener: a new one replaces the previous one, and null removes it.
     */
    public void setSwitchStatusChangedListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }
    
    public void setSwitchTextColor(int color) {
        if (leftButton != null && rightButton != null) {
            leftButton.setTextColor(color);
            rightButton.setTextColor(color);
        }
    }
    
    public void setSwitchTextColor(ColorStateList color) {
        if (leftButton != null && rightButton != null) {
            leftButton.setTextColor(color);
            rightButton.setTextColor(color);
        }
    }
    
    public void setSwitchTextSize(float size) {
        if (leftButton != null && rightButton != null) {
            // The size is in pixels, not scaled pixels.
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
    
    private void animateThumb() {
        if (animator == null) {
            createAnimator();
        }
        // The slide starts from the thumb's current translation, so a tap during a running slide
        // reverses it from where it is. Before the first size pass thumbTravel is 0, so the off
        // state has no distance to move.
        float translationX = backgroundView.getTranslationX();
        float endValue = checked ? 0.0F : thumbTravel;
        // Exact float comparison: when the thumb is already at the target, no animation is
        // started.
        if (translationX == endValue) {
            return;
        }
        
        animator.setFloatValues(translationX, endValue);
        animator.start();
    }
    
    /**
     * Created once on first use and reused; setFloatValues sets new endpoints for each move.
     */
    private void createAnimator() {
        animator = new ObjectAnimator();
        animator.setProperty(View.TRANSLATION_X);
        animator.setTarget(backgroundView);
        animator.setDuration(ANIMATION_DURATION);
    }
    
    /**
     * 开关状态监听
     */
    public interface OnSwitchChangeListener {
        /**
         * Receives the new state after a user click changes it.
         */
        void onSwitchChanged(boolean on);
    }
}
