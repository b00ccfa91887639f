/*
 * LinearLayout that dims itself while touched, with the pressed alpha read from a layout
 * attribute.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.zenrevik.tingshu.lite.R;

/**
 * 按下时降低整体透明度，抬起或取消时恢复。
 */
public class ColorStateLinearLayout extends LinearLayout {

    private float pressedAlpha;

    public ColorStateLinearLayout(Context context) {
        this(context, null);
    }

    public ColorStateLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorStateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorStateLinearLayout);
        // Index 0 of the styleable is the pressed alpha, and it falls back to 0.5 (half
        // transparent) when the attribute is absent.
        pressedAlpha = typedArray.getFloat(0, 0.5f);
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // CANCEL is treated like UP, so the view is not left dimmed when, for example, a
            // scrolling parent takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
            case MotionEvent.ACTION_DOWN:
                setAlpha(pressedAlpha);
                break;
            default:
                break;
        }
        // Only the alpha is changed here, so the usual press and click handling of the superclass
        // still decides the return value.
        return super.onTouchEvent(event);
    }


}
