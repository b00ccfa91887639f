/*
 * Draws a vertical letter index, A to Z and # by default, and turns touches on it into letter
 * selections. onSizeChanged sets the bounds rectangle that both the hit test and the drawing read.
 * A touch maps its y coordinate to a section, reports it to the listener, shows it in an optional
 * preview TextView and redraws with that letter in the theme color over a rounded background.
 * Lifting the finger clears the selection, hides the preview and calls onTouchUp, while setChoose
 * highlights a letter from code without notifying anyone.
 */
package cn.zenrevik.ui.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

import app.core.base.log.Logger;

import skin.loader.base.manager.ButtonStateManager;

public class SideBar extends View {
    private static final String TAG = "SideBar";
    private float density;
    private float baseSize;
    /**
     * Right-hand inset, 10dp in pixels: trimmed from the bounds width, and also used as the top
     * and bottom inset in getPositionForY.
     */
    private float margin;
    /**
     * Null until the first onSizeChanged.
     */
    private RectF bounds;
    private int viewWidth;
    private int viewHeight;
    public String[] sections = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * -1 means nothing selected; any other value turns on both the rounded background and that
     * letter's highlight.
     */
    private int choosePosition = -1; // 选中位置
    private Paint paint = new Paint();
    /**
     * Letters are sized with scaledDensity so they follow the user's font scale; 1.0 holds only
     * until a constructor reads the display metrics.
     */
    float scaledDensity = 1.0f;

    final Paint textPaint = new Paint();
    final Paint backgroundPaint = new Paint();

    private TextView textView;
    private boolean isTouching = false;
    private int cornerRadius = DensityUtil.dp(10.0F);

    public SideBar(Context context) {
        super(context);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        density = context.getResources().getDisplayMetrics().density;
        // On a display with density 2, baseSize is 30 px and margin 20 px.
        baseSize = 15 * density;
        margin = 10 * density;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        density = context.getResources().getDisplayMetrics().density;
        baseSize = 15 * density;
        margin = 10 * density;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        baseSize = 15 * density;
        margin = 10 * density;
    }

    /**
     * With bounds height 560, margin 20 and 27 sections, each cell is (560 - 40) / 27 ≈ 19.26 px,
     * so y = 100 gives (100 - 20) / 19.26 ≈ 4.15, truncated to 4 ("E"). The cast truncates toward
     * zero, so slightly negative results become 0, while y far above the top gives negative
     * positions that callers reject.
     */
    private int getPositionForY(float y) {// 根据Y轴上的坐标返回当前item的position

        // Any y at or below the bottom inset, 540 in that example, is clamped to the last section.
        if (y >= bounds.top + bounds.height() - margin) { // 防止触摸点Y轴坐标超出范围
            return sections.length - 1;
        } else {
            return (int) ((y - bounds.top - margin) / ((bounds.height() - 2 * margin) / sections.length)); // 把Y轴坐标转换成类似与position的值（0，1,2...）
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        // The position is recomputed for every event, including up and cancel, which then reset it
        // to -1.
        choosePosition = getPositionForY(y);

        // The listener is called without a null check, so one must be set before touches arrive.
        OnTouchingLetterChangedListener listener = touchListener;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug(TAG, "ActionDown");
                isTouching = true;
                // A down outside the valid range still starts tracking and redraws, but reports
                // nothing.
                if (choosePosition >= 0 && choosePosition < sections.length) {
                    listener.onTouchingLetterChanged(sections[choosePosition]);
                }

                if (textView != null && choosePosition >= 0 && choosePosition < sections.length) {
                    textView.setText(sections[choosePosition]);
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(ButtonStateManager.getInstance().getThemeColor());
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                Logger.debug(TAG, "ActionMove");
                // A move counts only after a down on this view; otherwise it returns false. The
                // same letter may be reported repeatedly while the finger stays in one cell.
                if (isTouching) {
                    if (choosePosition >= 0 && choosePosition < sections.length) {
                        listener.onTouchingLetterChanged(sections[choosePosition]);
                    }
                    if (textView != null && choosePosition >= 0 && choosePosition < sections.length) {
                        textView.setText(sections[choosePosition]);
                        textView.setVisibility(View.VISIBLE);
                        textView.setTextColor(ButtonStateManager.getInstance().getThemeColor());
                    }

                    invalidate();
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                Logger.debug(TAG, "ActionUP");

                // onTouchUp fires only for a gesture that began with a down here.
                if (isTouching) {
                    isTouching = false;

                    choosePosition = -1;
                    invalidate();
                    if (textView != null) {
                        textView.setVisibility(View.INVISIBLE);
                    }

                    listener.onTouchUp();
                    return true;
                }
                return false;

            // A cancel clears the highlight and hides the preview, but does not call onTouchUp and
            // returns false.
            case MotionEvent.ACTION_CANCEL:
                Logger.debug(TAG, "ActionCancel");
                choosePosition = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                return false;
        }
        return false;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画背景
        backgroundPaint.setColor(App.getInstance().getResources().getColor(R.color.skin_f2f2f2_262630));
        backgroundPaint.setAntiAlias(true);
        // The rounded background appears only while a letter is selected.
        if (choosePosition >= 0) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        }

        textPaint.setAlpha(255);
        // 把面板竖直分为 sections.length 部分，逐个绘制字母
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(scaledDensity * 10);
        // 12dp of the height is reserved, and the remainder is split evenly among the sections.
        // Example: height 560 px at density 2 leaves 536 px, about 19.85 px per section.
        float space = DensityUtil.dp(12.0F); // 上下留出空间
        float totalLength = bounds.height() - space;
        float sectionLength = totalLength / sections.length;
        // Centres the glyph height inside its cell and adds 6dp, half the reserved space, so the
        // column sits between 6dp of top and bottom padding.
        float offset = (sectionLength - (textPaint.descent() - textPaint.ascent())) / 2 + DensityUtil.dp(6.0F);
        for (int i = 0; i < sections.length; i++) {
            if (choosePosition >= 0) {
                if (choosePosition == i) {
                    textPaint.setColor(ButtonStateManager.getInstance().getThemeColor());
                } else {
                    textPaint.setColor(App.getInstance().getResources().getColor(R.color.skin_bussness_square_text));
                }
            } else {
                textPaint.setColor(App.getInstance().getResources().getColor(R.color.skin_bussness_square_text));
            }
            // x centres each letter on the bounds width. The baseline is the cell top plus offset
            // minus ascent, and since ascent is negative this moves the baseline down by the
            // glyph's ascent.
            canvas.drawText(sections[i], bounds.width() / 2f - textPaint.measureText(sections[i]) / 2,
                    bounds.top + i * sectionLength + offset - textPaint.ascent(), textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        // The width excludes the margin on the right, and the full view height is kept.
        bounds = new RectF(0, 0, viewWidth - margin, viewHeight);
    }

    /**
     * 选中指定字母对应的位置
     *
     * @param letter 字母
     */
    public void setChoose(char letter) {
        // The match ignores case. A letter that is not in sections leaves the previous selection,
        // and because nothing is invalidated here the change shows on the next draw.
        int position = -1;
        String l = String.valueOf(letter);
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equalsIgnoreCase(l)) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < sections.length) {
            choosePosition = position;
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchListener = onTouchingLetterChangedListener;
    }

    /**
     * Both the hit test and the drawing divide by the new length; choosePosition is kept as it
     * was.
     */
    public void setSections(String[] sections) {
        this.sections = sections;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * onTouchingLetterChanged fires on a down and on each move over a valid section; onTouchUp
     * fires on the up that ends a tracked gesture.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchUp();

        void onTouchingLetterChanged(String letter);
    }

    private OnTouchingLetterChangedListener touchListener;
}
