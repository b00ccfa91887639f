/*
 * Draws a number on a TextView that ticks each digit from its start value to its end value, one
 * step per draw. startAnimation stores the start digits, a working copy of the end digits and the
 * untouched target digits, then asks for layout; onMeasure sizes the view to the digits, sets the
 * baseline and rebuilds the columns. onDraw moves every column, writes each column's current digit
 * back into the working array and calls invalidate until no column differs from its target, then
 * draws the working digits still.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NumberScrollTextView extends TextView {

    private Paint mPaint;
    private List<Column> columns; //数字动画列集合
    private int mBaseLine; // 数字Y坐标
    private char[] mStartTexts; //数字动画开始数字集合
    private char[] mEndTexts;   //数字动画结束数字集合
    /**
     * Unchanged copy of the end digits; column end values come from here because onDraw overwrites
     * mEndTexts.
     */
    private char[] mTargetTexts; //数字动画最终数字集合

    public NumberScrollTextView(Context context) {
        super(context);
        initPaint();
    }

    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public NumberScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(getTextSize());
    }

    private void invalidateAnimationIndex() {
        // Columns stay null until startAnimation, so layouts before any animation skip this. Each
        // call clears and rebuilds the columns, resetting every digit to its start and every top
        // to the baseline.
        if (columns == null) {
            return;
        }
        columns.clear();
        int I = mEndTexts.length - mStartTexts.length;
        for (int i = mEndTexts.length - 1; i >= 0; i--) {
            Column c = new Column();
            columns.add(0, c);
            int index = i - I;
            if (index >= 0) {
                c.startValue = mStartTexts[index] - 48;
            }

            c.endValue = mTargetTexts[i] - 48;
            c.currentValue = c.startValue;
            c.index = i;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (columns == null || mEndTexts == null) {
            return;
        }
        // The animation ends when every column's current digit equals its target.
        boolean isAnimation = false;
        for (Column c : columns) {
            if (c.isAnimation()) {
                isAnimation = true;
                break;
            }
        }
        if (!isAnimation) {
            canvas.drawText(mEndTexts, 0, mEndTexts.length, 0, mBaseLine, mPaint);
            return;
        }
        for (int i = 0; i < mEndTexts.length; i++) {
            Column c = columns.get(i);
            float tempX = mPaint.measureText(mEndTexts, 0, i);
            // Draws the digit this column held before the step below, then stores the stepped
            // digit for the next frame.
            canvas.drawText(mEndTexts, i, 1, tempX, c.top, mPaint);

            c.resetColumnTop();
            mEndTexts[i] = (char) (c.currentValue + 48);

        }
        // Requests another onDraw, which drives the next frame.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mEndTexts != null) {
            int screenWidth = (int) mPaint.measureText(String.valueOf(mEndTexts));
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The baseline is set before the columns are rebuilt because each new Column takes it as
        // its starting top.
        mBaseLine = (int) (getMeasuredHeight() / 2 + getTextSize() / 2 - mPaint.descent() / 2);

        invalidateAnimationIndex();

    }

    /**
     * 开始数字滚动动画
     *
     * @param strart   开始时的数字
     */
    public void startAnimation(long strart, long end) {

        if (strart > end) {
            return;
        }

        String startText = String.valueOf(strart);
        String endText = String.valueOf(end);

        mStartTexts = startText.toCharArray();
        mEndTexts = endText.toCharArray();
        mTargetTexts = endText.toCharArray();
        columns = new ArrayList<>(mEndTexts.length);

        requestLayout();
    }

    class Column {
        int startValue;
        int endValue;
        int currentValue;
        int top;
        int index;

        Column() {
            top = mBaseLine;
        }

        private boolean isAnimation() {
            return currentValue != endValue;
        }

        /**
         * 根据动画时间与差距,计算上下增减数字效果
         */
        public void resetColumnTop() {

            // A column whose start and end digits match never moves.
            if (startValue == endValue && currentValue == endValue) {
                top = mBaseLine;
                return;
            }

            // Each time the digit leaves the top it re-enters at twice the baseline and steps one
            // toward the target, then holds; digits step per column, so 9 to 0 counts down even
            // though the whole number rises.
            if (top <= 0) {
                top = mBaseLine * 2;
                if (startValue > endValue) {
                    currentValue = endValue != currentValue ? --currentValue : currentValue;
                } else if (startValue < endValue) {
                    currentValue = endValue != currentValue ? ++currentValue : currentValue;
                }
            }
            // Column 0 moves 5 pixels a frame and column 2 moves 7.
            top -= (index + 5);

        }
    }
}
