package kk.design.internal.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that draws icons inline with its text: each icon, kept under an id, is drawn right
 * after the end of the last visible line (or before the start of the first one), and a tap on it
 * is reported through {@link #onIconClick(ClickInfo)}.
 */
public class KKIconTextView extends AppCompatTextView {

    /** An icon that draws itself at a place in the text and decides whether it takes a tap. */
    public interface InlineDrawable {
        /** @return true when the icon takes the tap. */
        boolean handleClick(boolean alreadyHandled);

        /** Draws the icon with its left edge at left and its top at the given line top. */
        void drawInline(float left, float bottom, Canvas canvas);
    }

    /** The icon a tap was handled by. */
    public static class ClickInfo {
        public final int id;
        public final Drawable drawable;

        public ClickInfo(int id, Drawable drawable) {
            this.id = id;
            this.drawable = drawable;
        }
    }

    public static class Icon {
        public final int id;
        public final Drawable drawable;
        public final boolean atEnd;
        public final int spacing;
        public final RectF bounds = new RectF();

        public Icon(int id, Drawable drawable, boolean atEnd, int spacing) {
            this.id = id;
            this.drawable = drawable;
            this.atEnd = atEnd;
            this.spacing = spacing;
        }
    }

    public final List<Icon> icons = new ArrayList<>();
    public final Paint.FontMetrics iconFontMetrics = new Paint.FontMetrics();

    public KKIconTextView(Context context) {
        super(context);
    }

    public KKIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds an icon under id (an icon already under that id is replaced).
     *
     * @param atEnd   true: after the end of the last visible line; false: before the first line
     * @param spacing space in px between the text and the icon
     */
    public void addIcon(int id, @NonNull Drawable drawable, boolean atEnd, int spacing) {
        removeIcon(id);
        icons.add(new Icon(id, drawable, atEnd, spacing));
        drawable.setCallback(this);
        if (drawable.isStateful()) {
            drawable.setState(getDrawableState());
        }
        invalidate();
    }

    public void removeIcon(int id) {
        for (int i = icons.size() - 1; i >= 0; i--) {
            Icon icon = icons.get(i);
            if (icon.id == id) {
                icon.drawable.setCallback(null);
                icons.remove(i);
                invalidate();
            }
        }
    }

    /** Called after a tap was taken by an icon. */
    public void onIconClick(ClickInfo lastClickHandledInfo) {
    }

    /** @return true when some text is cut off and shown as an ellipsis. */
    public boolean hasEllipsis() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        for (int i = 0, n = layout.getLineCount(); i < n; i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        for (Icon icon : icons) {
            if (icon.drawable == who) {
                return true;
            }
        }
        return super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        boolean changed = false;
        for (Icon icon : icons) {
            if (icon.drawable.isStateful()) {
                changed |= icon.drawable.setState(state);
            }
        }
        if (changed) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null || icons.isEmpty()) {
            return;
        }
        int lineCount = layout.getLineCount();
        if (lineCount == 0) {
            return;
        }
        int lastLine = Math.min(lineCount, getMaxLines()) - 1;
        if (lastLine < 0) {
            lastLine = lineCount - 1;
        }
        getPaint().getFontMetrics(iconFontMetrics);
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        int right = getWidth() - getCompoundPaddingRight();
        for (Icon icon : icons) {
            int line = icon.atEnd ? lastLine : 0;
            float lineTop = top + layout.getLineBaseline(line) + iconFontMetrics.ascent;
            float width = icon.drawable.getIntrinsicWidth();
            float x;
            if (icon.atEnd) {
                // Right after the visible text of the line, but never past the view's text area.
                x = Math.min(left + layout.getLineRight(line) + icon.spacing,
                        right - width);
            } else {
                x = Math.max(left, left + layout.getLineLeft(line) - icon.spacing - width);
            }
            icon.bounds.set(x, lineTop, x + width, lineTop + icon.drawable.getIntrinsicHeight());
            int save = canvas.save();
            if (icon.drawable instanceof InlineDrawable) {
                ((InlineDrawable) icon.drawable).drawInline(x, lineTop, canvas);
            } else {
                canvas.translate(x, lineTop);
                icon.drawable.setBounds(0, 0, icon.drawable.getIntrinsicWidth(),
                        icon.drawable.getIntrinsicHeight());
                icon.drawable.draw(canvas);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            Icon hit = null;
            for (Icon icon : icons) {
                if (icon.bounds.contains(event.getX(), event.getY())) {
                    hit = icon;
                    break;
                }
            }
            if (hit != null) {
                boolean taken = !(hit.drawable instanceof InlineDrawable)
                        || ((InlineDrawable) hit.drawable).handleClick(false);
                if (taken) {
                    if (action == MotionEvent.ACTION_UP) {
                        onIconClick(new ClickInfo(hit.id, hit.drawable));
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
