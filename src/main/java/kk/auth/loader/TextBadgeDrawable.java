/*
 * Badge that shows a square icon loaded from a URL beside a gradient pill with white text, and
 * reports zero intrinsic size until the icon has loaded. The constructor measures the text, sizes
 * the badge as an 18 dp square plus paddings plus the text width, and builds the background. draw
 * paints the background and text on a canvas scaled to the given height, then lets the superclass
 * draw the icon, which onBoundsChange places in the left square.
 */
package kk.auth.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uiutil.DimenUtil;

public class TextBadgeDrawable extends LoadableDrawable
{
  public final Drawable backgroundDrawable;

  @NonNull
  public final String text;

  public final TextPaint textPaint;
  public final int width;
  public final int height;
  public final float textX;
  public final float textY;
  public float scale = 1.0F;

  public TextBadgeDrawable(@NonNull Context context, @NonNull String url, @NonNull String text, @Nullable int[] gradients, @Nullable LoadableDrawable.DrawableCallback callback)
  {
    // 18 dp is the icon height requested from the loader, matching the badge height below.
    super(context, url, 18, callback);
    this.text = text;
    this.textPaint = new TextPaint(5);
    this.textPaint.setTypeface(Typeface.DEFAULT);
    this.textPaint.setTextSize(DimenUtil.dpToPx(context, 8));
    this.textPaint.setColor(-1);
    this.textPaint.setFakeBoldText(false);
    this.textPaint.setStyle(Paint.Style.FILL);
    Rect textBounds = new Rect();
    this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
    int textWidth = textBounds.width();
    int textPadding0 = (int)DimenUtil.dpToPx(context, 2);
    int textPadding1 = (int)DimenUtil.dpToPx(context, 4);
    this.height = (int)DimenUtil.dpToPx(context, 18);
    // For example, at 36 px for 18 dp, 4 px for 2 dp, 8 px for 4 dp and a text 30 px wide, the
    // width is 36+4+8+30 = 78 px.
    this.width = this.height + textPadding0 + textPadding1 + textWidth;
    Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
    int fontHeight = (int)(fontMetrics.bottom - fontMetrics.top);
    // Text starts right after the icon square plus the 2 dp gap.
    this.textX = (float)(this.height + textPadding0);
    // Centres the font's top-to-bottom box vertically: half the badge height plus half the font
    // height, minus the descent below the baseline.
    this.textY = (float)this.height / 2.0F + (float)fontHeight / 2.0F - fontMetrics.bottom;
    // A null or empty gradient falls back to a fixed two-colour gradient.
    if (gradients == null || gradients.length == 0)
    {
      gradients = new int[2];
      gradients[0] = -7901602;
      gradients[1] = -5073534;

    }
    GradientDrawable grid = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradients);
    Drawable textBackground = grid;
    // Corners run top-left, top-right, bottom-right, bottom-left, giving 4 dp on the left corners
    // and 2 dp on the right.
    grid.setCornerRadii(new float[] {
            DimenUtil.dpToPxFloat(context, 4.0F),
            DimenUtil.dpToPxFloat(context, 4.0F),
            DimenUtil.dpToPxFloat(context, 2.0F),
            DimenUtil.dpToPxFloat(context, 2.0F),
            DimenUtil.dpToPxFloat(context, 2.0F),
            DimenUtil.dpToPxFloat(context, 2.0F),
            DimenUtil.dpToPxFloat(context, 4.0F),
            DimenUtil.dpToPxFloat(context, 4.0F)});
    int fixTop = (int)DimenUtil.dpToPxFloat(context, 2.0F);
    // The background starts 4 dp in, behind part of the icon, and is inset 2 dp top and bottom,
    // all in unscaled badge coordinates.
    grid.setBounds((int)DimenUtil.dpToPx(context, 4), fixTop, this.width, this.height - fixTop);
    this.backgroundDrawable = textBackground;
  }

  public void draw(@NonNull Canvas canvas)
  {
    Rect bounds = this.getBounds();
    int saveCount = canvas.save();
    // Restoring before super.draw keeps the icon out of the scaling, since onBoundsChange gave it
    // real coordinates.
    canvas.translate((float)bounds.left, (float)bounds.top);
    if (this.scale != 1.0F) {
      canvas.scale(this.scale, this.scale);
    }

    this.backgroundDrawable.draw(canvas);
    canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
    canvas.restoreToCount(saveCount);
    super.draw(canvas);
  }

  public int getIntrinsicHeight()
  {
    // Zero until a loaded icon replaces the default, so the badge takes no space while loading.
    return this.hasLoadedDrawable() ? this.height : 0;
  }

  public int getIntrinsicWidth()
  {
    return this.hasLoadedDrawable() ? this.width : 0;
  }

  public int getMinimumHeight()
  {
    return 0;
  }

  public int getMinimumWidth()
  {
    return 0;
  }

  public void onBoundsChange(Rect paramRect)
  {
    // Empty bounds are ignored, which keeps the last scale and icon bounds.
    if (paramRect.isEmpty()) {
      return;
    }
    int originHeight = this.height;
    if (paramRect.height() != originHeight) {
      // For example, a height of 36 given to a 72 px badge gives a scale of 0.5.
      this.scale = (float)paramRect.height() / (float)originHeight;
    } else {
      this.scale = 1.0F;
    }
    // This replaces the wrapper's bounds copy: the icon gets a square as tall as the new bounds at
    // their left edge.
    this.getWrappedDrawable().setBounds(paramRect.left, paramRect.top, paramRect.left + paramRect.height(), paramRect.bottom);
    this.invalidateSelf();
  }
}
