/*
 * Draws a round checkbox directly on a canvas: a filled circle with a white tick when checked, and
 * a thin outlined ring when not, with stroke widths scaled to the view width. Its own click
 * handler forwards clicks to a separately stored listener only while enabled, and reports every
 * click to EventCollector. The checked state changes only through setChecked or toggle, which
 * redraw and notify the change listener.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class ColorfulCheckBox extends View implements View.OnClickListener, Checkable {
    /**
     * Stroke widths are these multiples of width / sizeDivisor, so the tick is drawn 5 units thick
     * and the ring 3 units.
     */
    private static final int checkStrokeUnit = 5;
    private static final int uncheckStrokeUnit = 3;
    private static final int sizeDivisor = 40;

    private boolean checked;
    private int checkedColor;
    private int normalColor;

    private android.view.View.OnClickListener clickListener;
    private Paint paint;
    private Xfermode xfermode;
    private OnCheckedChangeListener checkedChangeListener;

    public ColorfulCheckBox(Context context) {
        this(context, null);
    }

    public ColorfulCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = null;
        try {
            // Attributes are read by indexes 0, 1 and 2 of the styleable array; the recycle in
            // finally releases the array even if reading fails.
            ta = context.obtainStyledAttributes(attrs, R.styleable.ColorfulCheckBox);
            checked = ta.getBoolean(0, false);
            boolean enable = ta.getBoolean(2, true);
            checkedColor = ta.getColor(1, getResources().getColor(R.color.album_detail_theme));
            normalColor = ta.getColor(1, getResources().getColor(R.color.kw_common_cl_black_alpha_20));
            setEnabled(enable);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        // The view registers itself as the real click listener. The overridden setOnClickListener
        // only stores the caller's listener, so clicks always pass through onClick.
        super.setOnClickListener(this);
        setClickable(isEnabled());
        setFocusable(isEnabled());
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // A disabled view does not forward the click, but the click is still reported to
        // EventCollector.
        if (isEnabled() && clickListener != null) {
            clickListener.onClick(v);
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Worked example for an 80 by 80 view: line_XL = 80 / 40 = 2, and the checked tick uses
        // stroke 10, running from (24, 38) to (36, 52) to (58, 32). Unchecked uses stroke 6 and
        // radius 40 - 6 = 34, so the ring stays inside the bounds. Widths under 40 give line_XL 0
        // and a stroke width of 0.
        float intervalX = ((float) getWidth()) / 2;
        float intervalY = ((float) getHeight()) / 2;
        //画笔粗细的基准单位，按照控件长宽的比例的来变化
        int line_XL = getWidth() / sizeDivisor;

        // Reset clears the stroke, cap and xfermode left from the previous draw, since the same
        // Paint is reused for both states.
        paint.reset();
        if (isChecked()) {
            paint.setColor(checkedColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // The filled circle uses half the width as its radius, so in a non-square view its
            // size follows the width.
            canvas.drawCircle(intervalX, intervalY, intervalX, paint);

            paint.setColor(getResources().getColor(R.color.kw_common_cl_white));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line_XL * checkStrokeUnit);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setXfermode(xfermode);

            float line1StartX = intervalX / 2 + line_XL * 2;
            float line1StartY = intervalY - line_XL;
            float commonEndX = intervalX - line_XL * 2;
            float commonEndY = intervalY + intervalY / 2 - line_XL * 4;
            canvas.drawLine(line1StartX, line1StartY, commonEndX, commonEndY, paint);
            float line2EndX = intervalX + intervalX / 2 - line_XL;
            float line2EndY = intervalY / 2 + intervalY / 4 + line_XL;
            canvas.drawLine(commonEndX, commonEndY, line2EndX, line2EndY, paint);
        } else {
            paint.setColor(normalColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line_XL * uncheckStrokeUnit);
            paint.setAntiAlias(true);
            float radius = intervalX - line_XL * uncheckStrokeUnit;
            canvas.drawCircle(intervalX, intervalY, radius, paint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Calls with the same value do nothing, so the listener only hears real changes, including
        // those made by toggle.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (this.checkedChangeListener != null) {
                this.checkedChangeListener.onCheckedChanged(this, this.checked);
            }
        }
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps clickability and focusability in step with the enabled flag, as the constructor
        // does.
        setClickable(enabled);
        setFocusable(enabled);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Checkable view, boolean isChecked);
    }
}
