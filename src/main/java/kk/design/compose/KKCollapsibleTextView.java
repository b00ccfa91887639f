package kk.design.compose;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.content.res.ResourcesCompat;

import components.Collapsible;
import app.resources2.AttrRes;
import app.resources2.ColorRes2;
import app.resources2.DimenRes;
import app.resources2.StringResourceIds;
import app.resources2.StyleableRes;

import java.util.Objects;

import kk.design.KKTextView;
import kk.design.internal.text.KKIconTextView;

/**
 * | Content | - | button |
 * If click the button, the text will be opened.
 * <p>
 *  FEATURE:
 *      1. When the text is opened, clicking again will close it
 *      2. The button in different state can use different text/icon/color
 */
public class KKCollapsibleTextView extends KKTextView implements Collapsible {

  /**
   * Used for the expanded state, so onCreateDrawableState reserves no extra slot and adds no
   * state.
   */
  public static final int[] EMPTY_STATE_SET = new int[0];
  /**
   * Added to the drawable state while collapsed, so state lists for the button text color and
   * icons can pick a collapsed variant.
   */
  public static final int[] COLLAPSED_STATE_SET = {
      AttrRes.state_collapsible_collapsed,
  };

  /**
   * -1 means collapsing cuts no lines, and the collapsed state then uses expandedMaxLines too.
   */
  public int collapsibleLine = -1;
  public boolean collapsed = true;

  public Collapsible.OnCollapseChangeListener collapseListener;

  public CollapsibleButtonDrawable collapsibleButtonDrawable;

  /**
   * Max lines while expanded. The overridden setMaxLines stores its argument here instead of
   * passing it straight to the TextView.
   */
  public int expandedMaxLines;

  public KKCollapsibleTextView(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public KKCollapsibleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public KKCollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Check whether has hidden lines
   *
   * @return true if has hidden text, false otherwise
   */
  public boolean hasHiddenLines() {
    // While collapsed, cut text shows as the end ellipsis. While expanded, the line count is
    // compared with the collapsed limit to tell whether collapsing would hide text.
    if (collapsed) {
      return hasEllipsis();
    } else {
      return getLineCount() > collapsibleLine;
    }
  }

  /**
   * Set current state to its parent
   */
  public final void applyMaxLines() {
    // This is the only place that calls super.setMaxLines. Every change to collapsed,
    // collapsibleLine or expandedMaxLines must end here to take effect.
    if (collapsed) {
      if (collapsibleLine == -1) {
        super.setMaxLines(expandedMaxLines);
      } else {
        super.setMaxLines(collapsibleLine);
      }
    } else {
      super.setMaxLines(expandedMaxLines);
    }
  }

  public void applyDefaultButtonStyle(@NonNull String collapsedText, @NonNull String openedText) {
    Resources res = getResources();
    int space = res.getDimensionPixelOffset(DimenRes.kk_dimen_text_collapsible_icon_space);
    ColorStateList color = Objects.requireNonNull(ResourcesCompat.getColorStateList(res, ColorRes2.kk_text_collapsible, null));
    setButtonStyle(collapsedText, openedText, space, color);
  }

  /**
   * Set button's appearance
   *
   * @param collapsedText the text when collapsed
   * @param openedText    the text when opened
   * @param collapsedIcon the icon display when collapsed
   * @param openedIcon    the icon display when opened
   * @param space         the space before the button
   * @param color         text color state
   */
  public void setButtonAppearance(@NonNull String collapsedText, @NonNull String openedText,
                                  @Nullable Drawable collapsedIcon,
                                  @Nullable Drawable openedIcon,
                                  @Px int space, @NonNull ColorStateList color) {
    setCollapsibleButtonDrawable(new TextWithIconDrawable(this, space, collapsedText, openedText,
        collapsedIcon, openedIcon, color));
  }

  /**
   * Init this view's attributes
   *
   * @param context current context
   * @param attrs   the attributes of the XML tag that is inflating the view.
   * @param defAttr An attribute in the current theme that contains a reference to a style resource
   *                that supplies default values for the view. Can be 0 to not look for defaults.
   */
  public final void initAttributes(Context context, AttributeSet attrs, int defAttr) {
    setEmojiExtends(17);
    // hasHiddenLines relies on this end ellipsis while collapsed.
    setEllipsize(TextUtils.TruncateAt.END);
    // A non-zero value stored earlier by the overridden setMaxLines is kept. Otherwise the
    // superclass value is adopted.
    if (expandedMaxLines == 0) {
      expandedMaxLines = super.getMaxLines();
    }

    Resources res = context.getResources();
    TypedArray t = context.obtainStyledAttributes(attrs, StyleableRes.KKCollapsibleTextView, defAttr, 0);

    // A missing attribute gives -1, which keeps the "cut no lines" meaning.
    int collapsibleLine = t.getInt(StyleableRes.KKCollapsibleTextView_kkCollapsibleTextLines, -1);
    String collapsedText = t.getString(StyleableRes.KKCollapsibleTextView_kkCollapsibleButtonText);
    Drawable icon = t.getDrawable(StyleableRes.KKCollapsibleTextView_kkCollapsibleButtonIcon);

    t.recycle();

    // The field already starts at -1, so passing -1 returns early and applyMaxLines is not called
    // from here.
    setCollapsibleLine(collapsibleLine);

    // An icon attribute wins, and the button text attribute is then ignored.
    if (icon != null) {
      setCollapsibleButtonIcon(icon);
    } else {
      if (collapsedText == null) {
        collapsedText = res.getString(StringResourceIds.kk_string_text_collapsible_open);
      }
      setCollapsibleButtonText(collapsedText);
    }
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    int[] collapseState;
    if (collapsed) {
      collapseState = COLLAPSED_STATE_SET;
    } else {
      collapseState = EMPTY_STATE_SET;
    }
    // Room for the extra state must be reserved before mergeDrawableStates fills it.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + collapseState.length);
    mergeDrawableStates(drawableState, collapseState);
    return drawableState;
  }

  /**
   * Set whether this view is in collapsed state
   *
   * @param collapsed true if collapsed, false otherwise
   */
  public void setCollapsed(boolean collapsed) {
    // Returns early on an unchanged value, so the listener fires only on a real change.
    if (this.collapsed == collapsed) {
      return;
    }
    this.collapsed = collapsed;
    // Max lines are applied before the listener is notified.
    applyMaxLines();
    // The button takes the new state's color and is measured again for its new text and icon.
    refreshDrawableState();
    CollapsibleButtonDrawable d = collapsibleButtonDrawable;
    if (d != null) {
      d.updatePaint(getPaint());
    }
    Collapsible.OnCollapseChangeListener l = collapseListener;
    if (l != null) {
      l.onCollapseChanged(this, this.collapsed);
    }
  }

  /**
   * Check whether this view is in collapsed state
   *
   * @return true if collapsed, false if expanded
   */
  public boolean isCollapsed() {
    return collapsed;
  }

  @CallSuper
  public void setCollapsibleButtonDrawable(@NonNull CollapsibleButtonDrawable drawable) {
    // The field is set first so that setTypeface can later re-measure this drawable.
    collapsibleButtonDrawable = drawable;
    // 16777216 is the icon id of the collapsible button
    removeIcon(16777216);
    addIcon(16777216, drawable, true, 0);
    // This measures the drawable against the current text paint, which sets its intrinsic width
    // and height.
    drawable.updatePaint(getPaint());
  }

  public void setButtonStyle(@NonNull String collapsedText, @NonNull String openedText,
                             @Px int space, @NonNull ColorStateList color) {
    setButtonAppearance(collapsedText, openedText, null, null, space, color);
  }

  /**
   * Set the collapsible button text
   *
   * @param text the new text
   */
  public void setCollapsibleButtonText(@NonNull String text) {
    // The expanded text is empty, so no text width is measured for the expanded state.
    applyDefaultButtonStyle(text, "");
  }

  /**
   * Set collapsible button display drawable
   *
   * @param drawable the drawable to display
   */
  public void setCollapsibleButtonIcon(@NonNull Drawable drawable) {
    int space = getResources().getDimensionPixelOffset(DimenRes.kk_dimen_text_collapsible_icon_space);
    setCollapsibleButtonDrawable(new IconDrawable(this, space, drawable));
  }

  /**
   * Set when the text is collapsed, how many lines will display
   *
   * @param line the max line number, -1 means the expanded max lines are used
   */
  public void setCollapsibleLine(int line) {
    final int old = collapsibleLine;
    if (old == line) {
      return;
    }
    collapsibleLine = line;
    applyMaxLines();
  }

  /**
   * Set the expect max lines
   *
   * @param maxLines the expect max lines
   */
  @Override
  public void setMaxLines(int maxLines) {
    // Only the expanded limit is stored. With collapsibleLine 3, setMaxLines(10) while collapsed
    // still shows 3 lines, and 10 apply after expanding.
    this.expandedMaxLines = maxLines;
    applyMaxLines();
  }

  /**
   * Set typeface of this view
   *
   * @param tf the typeface
   */
  @Override
  public void setTypeface(@Nullable Typeface tf) {
    super.setTypeface(tf);

    // A new typeface changes the font metrics, so the button is measured again.
    CollapsibleButtonDrawable d = collapsibleButtonDrawable;
    if (d != null) {
      d.updatePaint(getPaint());
    }
  }

  @Override
  public void onIconClick(KKIconTextView.ClickInfo lastClickHandledInfo) {
    super.onIconClick(lastClickHandledInfo);
    // Only clicks on the collapsible button's icon id toggle the state.
    if (lastClickHandledInfo.id != 16777216) {
      return;
    }
    // Nothing toggles when no text is hidden, which matches drawInline drawing nothing in that
    // case.
    if (hasHiddenLines()) {
      toggleCollapsed(lastClickHandledInfo);
    }
  }

  public void toggleCollapsed(KKIconTextView.ClickInfo clickInfo) {
    setCollapsed(!collapsed);
  }

  /**
   * Set collapse changed listener
   *
   * @param l the listener
   */
  public void setOnCollapseChangeListener(Collapsible.OnCollapseChangeListener l) {
    this.collapseListener = l;
  }

  /**
   * Inline button drawn after the text. Its width includes the leading spacing.
   */
  public abstract static class CollapsibleButtonDrawable extends Drawable implements KKIconTextView.InlineDrawable {

    public final KKCollapsibleTextView view;
    public final int spacing;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final int[] measuredSize = new int[2];

    public TextPaint textPaint;
    public int width;
    public int height;

    public CollapsibleButtonDrawable(KKCollapsibleTextView view, int spacing) {
      this.view = view;
      this.spacing = spacing;
    }

    @Override
    public boolean handleClick(boolean alreadyHandled) {
      // Claims the click only while some text is hidden.
      return view.hasHiddenLines();
    }

    @Override
    public final void drawInline(float left, float bottom, Canvas canvas) {
      if (!view.hasHiddenLines()) {
        return;
      }
      // Content starts after the leading spacing, which is part of the measured width.
      drawContent(left + spacing, bottom, canvas);
    }

    @Override
    public final int getIntrinsicWidth() {
      return width;
    }

    @Override
    public final int getIntrinsicHeight() {
      return height;
    }

    public final void updatePaint(TextPaint pt) {
      textPaint = pt;
      // A null paint leaves width and height unchanged.
      if(pt == null) return;
      pt.getFontMetrics(fontMetrics);

      measure(pt, fontMetrics, measuredSize);
      // A content width of 40 with spacing 8 gives an intrinsic width of 48.
      width = measuredSize[0] + spacing;
      height = measuredSize[1];
    }

    public abstract void measure(@NonNull TextPaint pt, @NonNull Paint.FontMetrics fontMetrics, int[] outSize);

    public abstract void drawContent(float left, float bottom, Canvas canvas);

    @Override
    public void setAlpha(int alpha) { /* empty */ }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { /* empty */ }

    @Override
    public int getOpacity() {
      return PixelFormat.OPAQUE;
    }

    @Override
    public boolean isStateful() {
      // Always stateful, so onStateChange receives the collapsed state and can switch colors and
      // icons.
      return true;
    }
  }

  public static class TextWithIconDrawable extends CollapsibleButtonDrawable {

    @NonNull
    public final String collapsedText;
    @NonNull
    public final String expandedText;
    @NonNull
    public final ColorStateList textColors;
    @Nullable
    public final Drawable collapsedIcon;
    @Nullable
    public final Drawable expandedIcon;

    public int textColor;
    public float textWidth;

    public TextWithIconDrawable(@NonNull KKCollapsibleTextView view, int space, @NonNull String collapsedText, @NonNull String expandedText, @Nullable Drawable collapsedIcon, @Nullable Drawable expandedIcon, @NonNull ColorStateList textColors) {
      super(view, space);
      this.collapsedText = collapsedText;
      this.expandedText = expandedText;
      this.textColors = textColors;
      this.collapsedIcon = collapsedIcon;
      this.expandedIcon = expandedIcon;
    }

    @Override
    public void measure(@NonNull TextPaint pt, @NonNull Paint.FontMetrics fontMetrics, int[] outSize) {
      final String text = getCurrentText();
      final Drawable icon = getCurrentIcon();

      // Ascent is negative, so this is the positive text height.
      float height = fontMetrics.descent - fontMetrics.ascent;
      int iconWidth = 0;
      if (icon != null) {
        iconWidth = icon.getIntrinsicWidth();
        // The icon is scaled to the text height and keeps its aspect ratio. A 24x12 icon at height
        // 36 becomes 36 / 12 * 24 = 72 wide.
        iconWidth = (int) (height / icon.getIntrinsicHeight() * iconWidth);

        icon.setBounds(0, 0, iconWidth, (int) height);
      }

      // With empty text the icon width is not counted either, so the width is 0.
      if (text.isEmpty()) {
        outSize[0] = 0;
      } else {
        // Cached so drawContent can place the icon right after the text.
        textWidth = pt.measureText(getCurrentText());
        outSize[0] = (int) (textWidth + iconWidth);
      }
      outSize[1] = (int) height;
    }

    @Override
    public void drawContent(float left, float bottom, Canvas canvas) {
      // Ascent is negative, so this shifts down by its size. draw() then uses y 0 as the text
      // baseline.
      canvas.translate(left, bottom - fontMetrics.ascent);
      draw(canvas);

      Drawable icon = getCurrentIcon();
      if (icon != null) {
        // Translations add up, so this moves past the text and back up by the ascent, to where the
        // icon bounds start at 0,0.
        canvas.translate(textWidth, fontMetrics.ascent);
        icon.draw(canvas);
      }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
      String text = getCurrentText();
      if (text.isEmpty()) return;

      TextPaint pt = textPaint;
      if (pt == null) return;

      // The paint is the view's own text paint, so its color is restored after drawing.
      final int color = pt.getColor();
      pt.setColor(textColor);
      canvas.drawText(text, 0, 0, pt);
      pt.setColor(color);
    }

    @Nullable
    public final Drawable getCurrentIcon() {
      return view.isCollapsed() ? collapsedIcon : expandedIcon;
    }

    public final String getCurrentText() {
      return view.isCollapsed() ? collapsedText : expandedText;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
      boolean changed = false;
      final int defColor = textColors.getDefaultColor();
      // The default color is used when no state in the list matches.
      final int color = textColors.getColorForState(stateSet, defColor);
      if (textColor != color) {
        textColor = color;
        changed = true;
      }

      Drawable collapsedIcon = this.collapsedIcon;
      Drawable expandedIcon = this.expandedIcon;

      if (collapsedIcon != null) {
        // setState runs before ||, so both icons are always updated even when an earlier change
        // was found.
        changed = collapsedIcon.setState(stateSet)||changed;
      }

      if (expandedIcon != null) {
        changed = expandedIcon.setState(stateSet)||changed;
      }

      return changed;
    }
  }

  public static class IconDrawable extends CollapsibleButtonDrawable {

    @NonNull
    public final Drawable icon;

    public IconDrawable(@NonNull KKCollapsibleTextView view, int space, @NonNull Drawable icon) {
      super(view, space);
      this.icon = icon;
    }

    @Override
    public void measure(@NonNull TextPaint pt, @NonNull Paint.FontMetrics fontMetrics, int[] outSize) {
      int height = (int) (fontMetrics.descent - fontMetrics.ascent);
      int width = icon.getIntrinsicWidth();
      // Float division keeps the ratio. Height 30 with a 24x24 icon gives 30 wide, whereas integer
      // 30 / 24 would give 24.
      width = (int) ((float) height / icon.getIntrinsicHeight() * width);

      icon.setBounds(0, 0, width, height);

      outSize[0] = width;
      outSize[1] = height;
    }

    @Override
    public void drawContent(float left, float bottom, Canvas canvas) {
      canvas.translate(left, bottom);
      draw(canvas);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
      icon.draw(canvas);
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
      return icon.setState(stateSet);
    }
  }

}
