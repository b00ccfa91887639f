/*
 * Draws two horizontal rounded bars, a hue spectrum above and a brightness ramp for the chosen hue
 * below, each with a draggable ring thumb, and reports the picked color through
 * OnColorThemeChangeListener. onLayout places both bars and calls initPoint, which sets mHue, mVal
 * and both thumb positions from the current theme color. onDraw clamps the thumbs and paints. A
 * touch in either bar's band moves that thumb and runs calculateHue or calculateValue, which
 * redraw and, while a listener is set, send the color with saturation fixed at 1.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;

import skin.loader.base.manager.ButtonStateManager;

/**
 * 自定义色相和明度选择控件
 */
public class ColorProgressView extends View {
    // 小圆圈半径
    private static final int mCircleRadiu = DensityUtil.dp(10.0F);
    // 色条高度
    private static final int mHeight = DensityUtil.dp(5.0F);
    // 两条色条间距
    private static final int mSpace = DensityUtil.dp(25.0F);
    // 圆角半径
    private static final int RADIUS = DensityUtil.dp(5.0F);
    /**
     * Thumb centre x in pixels for each bar; it equals the circle radius until layout, so both
     * thumbs start at the left end.
     */
    private float mHueX;
    private float mValX;

    private int mCircleY;
    /**
     * Hue in whole degrees 0..360 and value 0..1, the two parts of every color sent to the
     * listener.
     */
    private int mHue;
    private float mVal;

    private Paint mHuePaint;
    private Paint mValuePaint;
    private Paint mValBgPaint;
    private Paint mCirclePaint;

    private LinearGradient mHueShader;
    private LinearGradient mValShader;

    // 坐标位置
    private RectF mHueRect = new RectF();
    private RectF mValueRect = new RectF();

    private OnColorThemeChangeListener mListener;

    public ColorProgressView(Context context){
        this(context, null);
    }

    public ColorProgressView(Context context, AttributeSet attrs){
        super(context, attrs);

        mHueX = mCircleRadiu;
        mValX = mCircleRadiu;

        initPaint();
    }

    /**
     * Samples hue at every whole degree from 0 to 360 at full saturation and value, giving 361
     * stops; degree 360 repeats the red of degree 0, so the gradient ends where it starts.
     */
    private int[] buildHueColorArray(){
        int[] hue = new int[361];
        int count = 0;
        for (int i = 0; i < hue.length; i++, count++){
            hue[count] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }
        return hue;
    }

    private void calculateHue(float x){
        invalidate();

        if (mListener != null){
            // Maps x across the full view width onto degrees, e.g. x 200 in a 400 px view gives
            // 360*200/400 = 180; mHue only changes here while a listener is set.
            mHue = (int) (360 * x / getWidth());
            mListener.change(Color.HSVToColor(new float[]{mHue, 1f, mVal}));
        }
    }

    private void calculateValue(float x){
        invalidate();

        if (mListener != null){
            // Value is the fraction of the width, e.g. x 100 of 400 gives 0.25, paired with the
            // current mHue.
            mVal = x / getWidth();
            mListener.change(Color.HSVToColor(new float[]{mHue, 1f, mVal}));
        }
    }

    private void initPaint(){
        mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initPoint(){
        float[] val = new float[3];
        // Saturation val[1] is dropped, since this control always emits fully saturated colors.
        Color.colorToHSV(ButtonStateManager.getInstance().getThemeColor(), val);
        mHue = (int) val[0];
        // Integer math: hue 180 in a 400 px view puts the thumb at 180*400/360 = 200.
        mHueX = mHue * getWidth() / 360;
        mVal = val[2];
        mValX = mVal * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shader is built on the first draw from the rect bounds at that moment and reused
        // afterwards.
        if (mHueShader == null){
            mHueShader = new LinearGradient(mHueRect.left, mHueRect.top, mHueRect.right,mHueRect.bottom, buildHueColorArray(), null, Shader.TileMode.MIRROR);
            mHuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mHuePaint.setShader(mHueShader);
        }
        canvas.drawRoundRect(mHueRect, RADIUS, RADIUS, mHuePaint);

        // 绘制色相小圆圈
        if (mHueX < mCircleRadiu) {
            mHueX = mCircleRadiu;
        } else if (mHueX > getWidth() - mCircleRadiu) {
            mHueX = getWidth() - mCircleRadiu;
        }
        // An outer circle in the skin color with a white circle 3 px smaller on top leaves a thin
        // colored ring.
        mCirclePaint.setColor(this.getResources().getColor(R.color.skin_white_bg));
        canvas.drawCircle(mHueX, mHueRect.top + mHeight / 2, mCircleRadiu, mCirclePaint);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawCircle(mHueX, mHueRect.top + mHeight / 2, mCircleRadiu - 3, mCirclePaint);

        // 明度底层背景色
        int color = Color.HSVToColor(new float[]{mHue, 1f, 1f});
        mValBgPaint.setColor(color);
        canvas.drawRoundRect(mValueRect, RADIUS, RADIUS, mValBgPaint);
        // 明度上层渐变色
        if (mValShader == null){
            mValShader = new LinearGradient(mValueRect.left, mValueRect.top,mValueRect.right,mValueRect.bottom, Color.BLACK ,Color.TRANSPARENT, Shader.TileMode.CLAMP);
            mValuePaint.setShader(mValShader);
        }
        canvas.drawRoundRect(mValueRect, RADIUS, RADIUS, mValuePaint);

        // 绘制明度小圆圈
        if (mValX < mCircleRadiu) {
            mValX = mCircleRadiu;
        } else if (mValX > getWidth() - mCircleRadiu) {
            mValX = getWidth() - mCircleRadiu;
        }
        mCirclePaint.setColor(this.getResources().getColor(R.color.skin_white_bg));
        canvas.drawCircle(mValX, mValueRect.top + mHeight / 2, mCircleRadiu, mCirclePaint);
        mCirclePaint.setColor(Color.WHITE);
        canvas.drawCircle(mValX, mValueRect.top + mHeight / 2, mCircleRadiu - 3, mCirclePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 计算上半部分位置
        mCircleY = (getMeasuredHeight() - 2 * mCircleRadiu - mSpace) / 2;
        int topHY = mCircleY + (mCircleRadiu - mHeight) / 2;
        mHueRect.set(mCircleRadiu, topHY, (right - left) - mCircleRadiu, topHY + mHeight);

        // 计算下半部分位置
        int topY = mCircleY + mCircleRadiu + mSpace + (mCircleRadiu - mHeight) / 2;
        mValueRect.set(mCircleRadiu, topY, (right - left) - mCircleRadiu, topY + mHeight);

        // Runs on every layout pass, so the thumbs are reset from the theme color each time.
        initPoint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    // Keeps scrolling parents from taking over a drag that starts on this view.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (mCircleY < y && y < mCircleY + mCircleRadiu * 2) {
                        mHueX = event.getX();
                        calculateHue(mHueX);
                    } else if (getHeight() / 2 + mSpace / 2 < y && y < getHeight() / 2 + mSpace / 2 + mCircleRadiu * 2) {
                        mValX = event.getX();
                        calculateValue(mValX);
                    }
                }
                break;

            // Lifting the finger is handled like a move, so the final position is reported too.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                {
                    if (mCircleY < y && y < mCircleY + mCircleRadiu * 2) {
                        mHueX = event.getX();
                        calculateHue(mHueX);
                    } else if (getHeight() / 2 + mSpace / 2 < y && y < getHeight() / 2 + mSpace / 2 + mCircleRadiu * 2) {
                        mValX = event.getX();
                        calculateValue(mValX);
                    }
                }
                break;
        }

        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void setColorThemeChangeListener(OnColorThemeChangeListener listener){
        mListener = listener;
    }

    /**
     * Receives each picked color as an ARGB int.
     */
    public interface OnColorThemeChangeListener{
        void change(int color);
    }
}
