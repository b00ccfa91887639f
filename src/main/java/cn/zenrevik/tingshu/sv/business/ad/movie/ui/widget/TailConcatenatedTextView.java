/*
 * Text view that appends a gradient-coloured tail after its text so the tail is never cut off. On
 * the first draw after concatenation is armed, onDraw lays out the trimmed text with StaticLayout
 * at the content width and reserves room for the tail. If the text overflows maxLines, or its last
 * line is too wide, the last visible line is shortened and "…" is added before the tail; otherwise
 * the tail is appended directly. The rebuilt text goes through setTextInternal with
 * concatenateEnabled false, so later draws do not repeat the work.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.common.base.util.DensityUtil;

import kk.design.KKTextView;

import logging.Logger2;

import span.GradientColorSpan;

/**
 * 文字后拼接指定内容，拼接的地方单独显示，拼接部分不会被省略
 */
public class TailConcatenatedTextView extends KKTextView {

    /**
     * Placed between the text (or ellipsis) and the tail; its width is included in the space
     * reserved for the tail.
     */
    public final String separator = " ";
    /**
     * When null or empty, onDraw skips concatenation entirely.
     */
    public CharSequence tailText;
    public final int tailStartColor = Color.parseColor("#19FFFFFF"); // 渐变起始色
    public final int tailEndColor = Color.parseColor("#E6FFFFFF");   // 渐变结束色
    /**
     * Cleared at the start of processing and again by setTextInternal(..., false);
     * setTailConcatenatedText does not set it back, so only setTextInternal(..., true) re-arms
     * processing.
     */
    public boolean concatenateEnabled = true; // 仅让拼接逻辑执行一次

    public TailConcatenatedTextView(Context context) {
        super(context);
    }

    public TailConcatenatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TailConcatenatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置尾部拼接文字
     */
    public void setTailConcatenatedText(String tailText) {
        // Only stores the tail; nothing is rebuilt until the next onDraw while concatenateEnabled
        // is still true.
        this.tailText = tailText;
    }

    /**
     * 在行末绘制【省略号 + 尾部文字】
     *
     * @param viewWidth 绘制宽度
     */
    public final void drawLine(TextPaint textPaint, String text, StaticLayout stringLayout, int lastLineIndex, int viewWidth, float tailTextLength) {
        if (SwordSwitches.switches1 != null) {
            if (((SwordSwitches.switches1[700] >> 2) & 0x1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{textPaint, text, stringLayout, Integer.valueOf(lastLineIndex), Integer.valueOf(viewWidth), Float.valueOf(tailTextLength)}, this, 5603).isSupported) {
                    return;
                }
            }
        }

        // Start and end are character offsets into text (the trimmed string); the end is
        // exclusive, matching substring.
        int lastLineStart = stringLayout.getLineStart(lastLineIndex);
        int lastLineEnd = stringLayout.getLineEnd(lastLineIndex);
        // 收缩最后一行文本，用来安全地拼接尾部文字
        String lastLineText  = text.substring(lastLineStart, lastLineEnd);
        // The absolute start offset is passed along so the cut point found in the line can be
        // mapped back into the full text.
        drawWithEllipsis(textPaint, text, lastLineText, lastLineStart, viewWidth, tailTextLength);
    }

    /**
     * 在行末绘制【省略号 + 尾部文字】
     */
    public final void drawWithEllipsis(TextPaint textPaint, String text, String lastLine, int lastLineStart, int viewWidth, float tailTextLength) {
        if (SwordSwitches.switches1 != null) {
            if (((SwordSwitches.switches1[700] >> 3) & 0x1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{textPaint, text, lastLine, Integer.valueOf(lastLineStart), Integer.valueOf(viewWidth), Float.valueOf(tailTextLength)}, this, 5604).isSupported) {
                    return;
                }
            }
        }
        // 省略号宽度
        float ellipsizeWidth = textPaint.measureText("…");
        // 最后一行留给原文字的可用宽度
        float width = (viewWidth - tailTextLength) - ellipsizeWidth;
        // The scan starts at the full line length and steps down one char at a time, keeping the
        // longest prefix that fits. Example: viewWidth 300, tail 80 and ellipsis 10 leave 210; if
        // 25 chars measure 205 and 26 measure 215, then inPos = 25. If no prefix fits, inPos stays
        // 0 and the whole line is dropped.
        int inPos = 0;
        for (int i = lastLine.length(); i > 0; i--){
            String s = lastLine.substring(0,i);
            if (textPaint.measureText(s) <= width) {
                inPos = i;
                break;
            }
        }

        // Converts the in-line cut into an offset in the full text, so every line before the last
        // one is kept intact.
        int lastLineEnd = lastLineStart + inPos;
        String newLine = text.substring(0,lastLineEnd) + "…" + separator + tailText;
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(newLine);
        // 保持兼容setEllipsize设置的省略模式
        if (getEllipsize() != null) {
            spannableBuilder.setSpan(getEllipsize(), lastLineEnd, spannableBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The gradient covers exactly the last tailText.length() characters, which is the tail
        // alone, not the separator or the ellipsis.
        spannableBuilder.setSpan(new GradientColorSpan(tailStartColor, tailEndColor), spannableBuilder.length() - tailText.length(), spannableBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );

        Logger2.log("TailConcatenatedTextView", "drawWithEllipsis text = " + spannableBuilder);
        // Passing false keeps the next onDraw from processing the already-rebuilt text a second
        // time.
        setTextInternal(spannableBuilder, false);
    }

    public void setTextInternal(CharSequence text, boolean concatenateEnabled) {
        if (SwordSwitches.switches1 != null) {
            if (((SwordSwitches.switches1[699] >> 7) & 0x1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{text, Boolean.valueOf(concatenateEnabled)}, this, 5600).isSupported) {
                    return;
                }
            }
        }

        // Set before super.setText, so any draw that text change triggers already sees the new
        // flag value.
        this.concatenateEnabled = concatenateEnabled;
        super.setText(text);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (SwordSwitches.switches1 != null) {
            if (((SwordSwitches.switches1[700] >> 0) & 0x1) > 0) {
                if (SwordProxy.proxyOneArg(canvas, this, 5601).isSupported) {
                    return;
                }
            }
        }

        Logger2.log("TailConcatenatedTextView", "onDraw doConcatenate:" + concatenateEnabled);
        // Clearing the flag first means a draw with zero width or a failed measurement is not
        // retried automatically.
        if (concatenateEnabled && !TextUtils.isEmpty(tailText)) {
            //处理不需要再次拼接
            concatenateEnabled = false;

            // TextView的画笔
            TextPaint paint = getPaint();
            // TextView设置的文本
            String text = getText().toString().trim();
            // TextView的最大行数
            int maxLines = getMaxLines();
            // TextView的可用宽度（减去左右内边距）
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // The StaticLayout uses spacing multiplier 1, extra spacing 0 and include-padding
            // true, which mirrors line breaking at the content width. Its offsets index into the
            // trimmed text, not getText().
            StaticLayout stringLayout = new StaticLayout(text, paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            // TextView文本的总行数
            int lineCount = stringLayout.getLineCount();
            // 尾部所需宽度：尾部文字宽度 + 8dp 间距 + separator 宽度
            float lastLineAvailableSize = (0 + paint.measureText(tailText, 0, tailText.length())) + DensityUtil.dpToPx(8f) + paint.measureText(separator);

            // With no line limit, getMaxLines() is very large, so this branch runs only when a
            // real limit is exceeded.
            if (lineCount > maxLines) {
                // 最大行数小于文本总行数
                // 在最后一个可显示行的末尾添加省略号和尾部文字
                drawLine(paint, text, stringLayout, maxLines - 1, viewWidth, lastLineAvailableSize);
            } else {
                // 最大行数大于等于文本总行数
                // 文本的最后一行的开始位置 这里-1， 代表最后一行
                int lastLineIndex = lineCount - 1;
                // An empty string still has one line in StaticLayout, so lineCount - 1 is 0 and
                // the offsets stay valid.
                int lastLineStart = stringLayout.getLineStart(lastLineIndex);
                int lastLineEnd = stringLayout.getLineEnd(lastLineIndex);
                // 文本的最后一行
                String lastLine = text.substring(lastLineStart, lastLineEnd);
                // Example: viewWidth 300 and tail reserve 80 leave 220; a last line measuring 250
                // gets truncated, while one measuring 200 has the tail appended directly.
                if (paint.measureText(lastLine) > viewWidth - lastLineAvailableSize) {
                    // 最后一行的宽度大于可用宽度
                    // 收缩最后一行文本，用来安全地拼接尾部文字
                    drawWithEllipsis(paint, text, lastLine, lastLineStart, viewWidth, lastLineAvailableSize);
                } else {
                    // 最后一行的宽度不大于可用宽度
                    // 直接拼接尾部文字
                    String newText = text + separator + tailText;
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(newText);
                    spannableBuilder.setSpan( new GradientColorSpan(tailStartColor, tailEndColor), spannableBuilder.length() - tailText.length(), spannableBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                    setTextInternal(spannableBuilder, false);
                }
            }
        }

        // Reached on every pass the proxy does not intercept, so the text is drawn whether or not
        // the tail was applied.
        super.onDraw(canvas);

    }
}
