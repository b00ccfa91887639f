/*
 * Draws a pill-shaped count badge: a GradientDrawable background plus text that a
 * BadgeTextFormatter produces from the current number. A change of number or style runs
 * refreshText, then measureText, which sizes the content box and background and computes where the
 * text sits. updateOffsets then places the background inside the bounds by gravity. The content
 * size is published as the intrinsic size, so an enclosing drawable such as BadgeLayoutDrawable
 * can set bounds from it; the resulting onBoundsChange recomputes the offsets.
 */
package kk.design.badge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import d20.TypefaceLoader;

import app.resources2.ColorRes2;
import app.resources2.DimenRes;

import app.badge.BadgeTextFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import t10.ColorUtil;

public class BadgeDrawable extends Drawable implements Badge {

    public final GradientDrawable background = new GradientDrawable();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final Typeface typeface;
    /**
     * Size pairs for empty text, a single character, and the minimum for longer text. The content
     * box never ends smaller than the minimum pair.
     */
    public final int emptyWidth;
    public final int emptyHeight;
    public final int singleWidth;
    public final int singleHeight;
    public final int minWidth;
    public final int minHeight;
    public final int paddingH;
    public final Rect textBounds = new Rect();
    public final ColorStateList enabledColors;
    public final ColorStateList disabledColors;
    /**
     * Measured layout box, reported as the intrinsic size. It can be larger than the background's
     * own bounds, and updateOffsets distributes the difference.
     */
    public int contentWidth;
    public int contentHeight;
    public int number = 0;
    public BadgeTextFormatter textStyle = BadgeTextFormatter.DEFAULT;
    @Nullable
    public String text = null;
    public int gravity;
    /**
     * Text origin and background offset; draw translates by the offsets, so the text origin is
     * relative to the background's top-left.
     */
    public float textX;
    public float textY;
    public int offsetX;
    public int offsetY;

    public BadgeDrawable(final Typeface typeface,
                         final int emptyWidth,
                         final int emptyHeight,
                         final int singleWidth,
                         final int singleHeight,
                         final int minWidth,
                         final int minHeight,
                         final int paddingH,
                         final int gravity,
                         final ColorStateList enabledColors,
                         final ColorStateList disabledColors) {
        this.typeface = typeface;
        this.emptyWidth = emptyWidth;
        this.emptyHeight = emptyHeight;
        this.singleWidth = singleWidth;
        this.singleHeight = singleHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.paddingH = paddingH;
        this.gravity = gravity;
        this.enabledColors = enabledColors;
        this.disabledColors = disabledColors;
        contentWidth = minWidth;
        contentHeight = minHeight;
    }

    /**
     * The multi-character dimensions become the minimum size. The final setTextStyle runs
     * refreshText, so the drawable is already measured for number 0 when returned.
     */
    public static BadgeDrawable create(@NonNull Context context, @BadgeGravity int gravity) {
        final Resources res = context.getResources();
        final int empty_size = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_empty_size);
        final int single_size = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_single_size);
        final int multi_size_w = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_multi_width);
        final int multi_size_h = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_multi_height);
        final int border_size = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_border_size);
        final int padding_h = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_padding_h);
        final ColorStateList enabledColors = ResourcesCompat.getColorStateList(res, ColorRes2.kk_color_badge_bg_enable, null);
        final ColorStateList disabledColors = ResourcesCompat.getColorStateList(res, ColorRes2.kk_color_badge_bg_disable, null);
        final Typeface typeface = TypefaceLoader.getTypeface(context);
        final BadgeDrawable drawable = new BadgeDrawable(
            typeface,
            empty_size, empty_size, single_size, single_size, multi_size_w, multi_size_h, padding_h,
            gravity, enabledColors, disabledColors);
        final int textColor = ResourcesCompat.getColor(res, ColorRes2.kk_color_badge_text, null);
        final int borderColor = ResourcesCompat.getColor(res, ColorRes2.kk_color_badge_border, null);
        final int textSize = res.getDimensionPixelSize(DimenRes.kk_dimen_badge_text_size);

        final GradientDrawable bg = drawable.background;
        bg.setStroke(border_size, borderColor);
        bg.setShape(GradientDrawable.RECTANGLE);

        final TextPaint textPaint = drawable.textPaint;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        drawable.applyColor(0);
        drawable.setTextStyle(BadgeTextFormatter.DEFAULT);
        return drawable;
    }

    public final void updateOffsets() { //更新应当展示在selfDrawable(指总的layer_list)的位置
        // With a zero content dimension there is no room to distribute, so both offsets reset to
        // 0.
        if (contentWidth == 0 || contentHeight == 0) {
            offsetX = offsetY = 0;
            return;
        }
        int x = 0;
        int y = 0;
        final Rect bgBounds = background.getBounds();
        final int bgWidth = bgBounds.width();
        final int bgHeight = bgBounds.height();
        // Gravity matters only when background and content box differ. Example: minWidth 20,
        // emptyWidth 8 and END give x = 20 - 8 = 12, while CENTER_HORIZONTAL gives 12 >> 1 = 6.
        // Only the relative START and END constants match their cases; plain LEFT or RIGHT falls
        // to the default and gives 0.
        if (contentWidth != bgWidth || contentHeight != bgHeight) {
            switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                default:
                case Gravity.START:
                    x = 0;
                    break;
                case Gravity.END:
                    x = contentWidth - bgWidth;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    x = (contentWidth - bgWidth) >> 1;
                    break;
            }
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                default:
                case Gravity.TOP:
                    y = 0;
                    break;
                case Gravity.BOTTOM:
                    y = contentHeight - bgHeight;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (contentHeight - bgHeight) >> 1;
                    break;
            }
        }
        offsetX = x;
        offsetY = y;
    }

    /**
     * State 1 switches to the disabled colors at alpha 255 * 2 / 5 = 102 in integer arithmetic;
     * any other value restores the enabled colors at full alpha. A later setAlpha overwrites this
     * background alpha.
     */
    public void applyColor(int selectState) {
        if (selectState == 1) {
            ColorUtil.setColorStateList(background, disabledColors);
            background.setAlpha(255 * 2 / 5);
        } else {
            ColorUtil.setColorStateList(background, enabledColors);
            background.setAlpha(255);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final String text = this.text;
        // Null text shows nothing at all; empty text still draws the background as a dot.
        if (text == null) return;

        final int saveCount = canvas.save();
        final Rect bounds = getBounds();
        final int realLeft = bounds.left + offsetX;
        final int realTop = bounds.top + offsetY;
        // Clipping keeps an oversized background or text inside the assigned bounds. After the
        // translate, the background's 0,0 and textX, textY are measured from the offset position.
        canvas.clipRect(bounds);
        canvas.translate(realLeft, realTop);
        background.draw(canvas);
        if (text.length() > 0) {
            canvas.drawText(text, textX, textY, textPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    public void setGravity(@BadgeGravity int gravity) {
        if (this.gravity == gravity) return;
        this.gravity = gravity;
        updateOffsets();
        invalidateSelf();
    }

    /**
     * DEFAULT uses the loaded typeface with fake bold; any other formatter uses Typeface.DEFAULT
     * without bold. Either way the text is reformatted and remeasured.
     */
    public void setTextStyle(@NonNull BadgeTextFormatter style) {
        this.textStyle = style;
        if (style == BadgeTextFormatter.DEFAULT) {
            textPaint.setTypeface(typeface);
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setFakeBoldText(false);
        }
        refreshText();
    }

    public final void refreshText() {
        this.text = textStyle.format(number);
        measureText();
        final Rect bounds = getBounds();
        if (bounds.width() != contentWidth || bounds.height() != contentHeight) {
            //更外部的BadgeLayoutDrawable应该在其onBoundsChange的过程中调用updateOffsets
        } else {
            updateOffsets();
        }
        invalidateSelf();
    }

    public final void measureText() {
        final String text = this.text;
        final Rect textBounds = this.textBounds;
        // Null text collapses the background to an empty rectangle and falls back to the minimum
        // content size.
        if (text == null) {
            textBounds.set(0, 0, 0, 0);
            background.setGradientRadius(0);
            background.setBounds(0, 0, 0, 0);
            contentWidth = minWidth;
            contentHeight = minHeight;
            return;
        }
        final int len = text.length();
        int contentWidth;
        int contentHeight;
        textBounds.setEmpty();
        if (len > 0) textPaint.getTextBounds(this.text, 0, text.length(), textBounds);
        // Example: empty text takes the empty size and "7" takes the single size. "12" with
        // paddingH 4 and a 14 px glyph width gives 4 * 2 + 14 = 22, which is kept if it is at
        // least minWidth.
        if (len == 0) {
            contentWidth = emptyWidth;
            contentHeight = emptyHeight;
        } else if (len <= 1 && !"99+".equals(text)) {
            contentWidth = singleWidth;
            contentHeight = singleHeight;
        } else {
            contentWidth = paddingH * 2 + textBounds.width();
            contentWidth = Math.max(minWidth, contentWidth);
            contentHeight = minHeight;
        }
        // The fields are clamped to the minimum, but the background below uses the unclamped
        // locals. An empty or single badge below the minimum therefore gets a background smaller
        // than the content box, which updateOffsets then positions.
        this.contentWidth = Math.max(contentWidth, minWidth);
        this.contentHeight = Math.max(contentHeight, minHeight);
        // Half the shorter side plus 0.5 rounds the ends into a circle or pill; 22 by 16 gives a
        // radius of 8.5.
        final float corner = Math.min(contentWidth, contentHeight) / 2f + 0.5f;
        background.setCornerRadius(corner);
        background.setBounds(0, 0, contentWidth, contentHeight);
        {
            // 调整text在div中的位置
            final float gap;
            if (text.startsWith("1")) {
                // 调整 字符1 的偏移
                gap = textBounds.left;
            } else {
                gap = 0;
            }
            final float baseLine = textBounds.bottom + 0;
            // Moves the glyph bounds' center onto the content center: a width of 22 and a bounds
            // center of 7 give textX = 11 - 7 = 4, less the gap for text starting with 1.
            textX = contentWidth / 2f - textBounds.centerX() - gap;
            // Puts the glyph box's bottom at half the content height plus half the glyph height,
            // which centers it vertically. With height 16 and bounds top -10, bottom 0, textY = 8
            // + 5 - 0 = 13, and the box spans 3 to 13.
            textY = contentHeight / 2f + textBounds.height() / 2f - baseLine;
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateOffsets();
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        background.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        background.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setNumber(int number) {
        if (this.number == number) return;
        this.number = number;
        refreshText();
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public int getIntrinsicHeight() {
        return contentHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return contentWidth;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeGravity {
    }
}
