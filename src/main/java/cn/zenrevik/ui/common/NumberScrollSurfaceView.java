/*
 * Draws a number that rolls from one value to another on a transparent SurfaceView kept above the
 * window, using a background thread. startAnimation turns both numbers into digit arrays, sizes
 * the view to the end number and starts the thread if the surface already exists; otherwise
 * surfaceCreated starts it when the surface arrives. The thread holds the holder's lock while
 * doDraw builds one Column per end digit and redraws frames until the elapsed time reaches the
 * duration, then paints the end number once. surfaceDestroyed clears isRunning so the loop stops,
 * and doDraw nulls mThread so a returning surface gets a fresh thread.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zenrevik.base.uilib.DensityUtil;

import app.core.message.observer.ObserverManager;

import java.util.ArrayList;
import java.util.List;

public class NumberScrollSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Zero until startAnimation measures the end number; while it is zero, onMeasure leaves the
     * parent's specs as they are.
     */
    private int mWidth;
    /**
     * Pixel size for 16dp; once mWidth is set it is also the exact view height.
     */
    private int mTextSize;
    private long mDuration = 2000; // 动画播放时长默认2秒

    private SurfaceHolder mHolder;
    private Paint mPaint;
    private float mBaseLine; // 数字Y坐标
    private List<Column> columns; //数字动画列集合
    private char[] mStartTexts; //数字动画开始数字集合
    private char[] mEndTexts;   //数字动画结束数字集合
    /**
     * Milliseconds since doDraw entered its loop, updated after each posted frame and compared
     * with mDuration before the next one.
     */
    private long mAnimationTime; //动画已播放时间


    private Thread mThread;

    // 用来判断是否已经创建SurfaceView
    private boolean isSurfaceViewCreated;
    // 动画是否已经开始
    private boolean isRunning;

    public NumberScrollSurfaceView(Context context) {
        super(context);
        init();
    }

    public NumberScrollSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberScrollSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NumberScrollSurfaceView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化变量
     */
    private void init() {
        mTextSize = DensityUtil.dp(16.0f);

        mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mTextSize);

        // Puts the baseline half a descent above the bottom of a box mTextSize tall, the height
        // onMeasure gives the view; every Column top starts here.
        mBaseLine = mTextSize - mPaint.descent() / 2;
        mHolder = this.getHolder();
        mHolder.addCallback(this);
        // Keeps the surface above the window so the transparent clear in doDraw shows what lies
        // behind it.
        this.setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);//使SurfaceView背景透明


        // Made here; doDraw sets mThread to null when it ends, and surfaceCreated makes a new one
        // when the surface comes back.
        this.mThread = new Thread(mRunnable);
    }

    /**
     * 初始化动画集合,准备绘制动画列
     */
    private void invalidateAnimationIndex() {
        columns = new ArrayList<>(mEndTexts.length);
        int I = mEndTexts.length - mStartTexts.length;
        for (int i = mEndTexts.length - 1; i >= 0; i--) {
            Column c = new Column();
            columns.add(0, c);
            int index = i - I;
            if (index >= 0) {
                c.startValue = mStartTexts[index] - 48;
            }
            c.currentValue = c.startValue;
            c.endValue = mEndTexts[i] - 48;
            c.index = i;
        }
    }

    /**
     * Runs on the draw thread and needs startAnimation to have set both digit arrays; without them
     * it returns at once and leaves mThread as it was.
     */
    protected void doDraw() {
        if (mEndTexts == null || mStartTexts == null) {
            return;
        }

        long time = System.currentTimeMillis();

        invalidateAnimationIndex();

        isRunning = true;
        try {
            while (isRunning) {
                // lockCanvas gives null once the surface is gone, which ends the loop.
                Canvas canvas = mHolder.lockCanvas();
                if (canvas == null) {
                    break;
                }
                //清屏,使SurfaceView背景透明
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // After the duration the last frame shows the real end number at x 0 and the loop
                // ends; earlier frames show each column's cycling digit, not its end value.
                if (mAnimationTime >= mDuration) {
                    canvas.drawText(mEndTexts, 0, mEndTexts.length, 0, mBaseLine, mPaint);
                    mHolder.unlockCanvasAndPost(canvas);
                    break;
                }

                for (int i = 0; i < mEndTexts.length; i++) {
                    Column c = columns.get(i);
                    c.resetColumnTop();

                    // Each column's x is the width of the end digits before it, so rolling digits
                    // line up with the final text.
                    float tempX = mPaint.measureText(mEndTexts, 0, i);

                    canvas.drawText(String.valueOf(c.currentValue), tempX, c.top, mPaint);
                }


                mHolder.unlockCanvasAndPost(canvas);
                mAnimationTime = System.currentTimeMillis() - time;
            }
        } catch (Exception e) {
        }
        isRunning = false;
        // Cleared so the next surfaceCreated builds a new thread, since a finished Thread cannot
        // be started again.
        mThread = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After startAnimation the view is forced to exactly the end number's width and one text
        // size tall.
        if (mWidth != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mTextSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startAnimation(long strart, long end) {
        startAnimation(strart, end, mDuration);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceViewCreated = true;

        // A surface that returns after the draw thread ended gets a new thread to draw again.
        if (mThread == null && mEndTexts != null) {
            mThread = new Thread(mRunnable);
        }

        // Starts only a thread that was never started, only when an animation is set and none is
        // running, so a surface recreated during a run does not start a second one.
        if (mThread != null && mEndTexts != null && !isRunning
                && mThread.getState() == Thread.State.NEW) {
            mThread.start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing isRunning makes the draw loop exit after its current frame.
        isSurfaceViewCreated = false;
        isRunning = false;
    }

    /**
     * 开始数字滚动动画
     *
     * @param strart   开始时的数字
     */
    public void startAnimation(long strart, long end, long duration) {

        // A start above the end is ignored and nothing changes.
        if (strart > end) {
            return;
        }

        this.mDuration = duration;

        String startText = String.valueOf(strart);
        String endText = String.valueOf(end);

        mStartTexts = startText.toCharArray();
        mEndTexts = endText.toCharArray();

        mWidth = (int) mPaint.measureText(mEndTexts, 0, mEndTexts.length);

        requestLayout();

        // If the surface is not ready, surfaceCreated starts the thread later. After a finished
        // run mThread is null here, so this call only stores the new numbers until the next
        // surfaceCreated.
        if (isSurfaceViewCreated && mThread != null && !isRunning
                && mThread.getState() == Thread.State.NEW) {
            mThread.start();
        }
    }

    private Runnable mRunnable = new ObserverManager.Task() {
        @Override
        public void call() {
            // Locking on the holder keeps two draw threads from running doDraw at once.
            synchronized (mHolder) {
                doDraw();
            }
        }
    };

    class Column {
        int startValue;
        int endValue;
        int currentValue;
        float top;
        int index;

        Column() {
            // Every column starts at the baseline, which init computes before any Column exists.
            top = mBaseLine;
        }

        /**
         * 根据动画时间与差距,计算上下增减数字效果
         */
        public void resetColumnTop() {

            // With more than four digits only the last four columns roll; the leading ones stay at
            // the baseline showing their start value.
            if (mEndTexts.length > 4 && index < mEndTexts.length - 4) {
                top = mBaseLine;
                return;
            }
            // When a digit has moved past the top edge it reappears at twice the baseline, below
            // the view, with the next digit, wrapping 9 to 0.
            if (top <= 0) {
                top = mBaseLine * 2;
                if (++currentValue > 9) {
                    currentValue = 0;
                }
            }
            // Step per frame is the index plus 5 for odd indexes: column 2 moves 2 pixels, column
            // 3 moves 8, column 0 does not move.
            top -= (index + index % 2 * 5);

        }
    }
}
