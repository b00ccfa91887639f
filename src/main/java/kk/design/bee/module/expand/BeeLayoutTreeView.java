/*
 * Draws a list of tree nodes as lines of bold monospace text, each indented by its depth after
 * faint "|" guide marks. The user can pan with one finger and pinch-zoom with two. onTouchEvent
 * builds a Matrix that onDraw applies to the canvas before drawing the lines from the top offset
 * downward. setModels replaces the nodes and resets the transform to identity.
 */
package kk.design.bee.module.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import lantedor.ViewUtils;

public final class BeeLayoutTreeView extends View {

    /**
     * depth is the number of guide marks drawn before the text (none when it is 0 or less), and
     * the text is drawn in color.
     */
    public static class TreeNode {
        public int depth;
        public String text;
        public int color;
    }

    public BeeLayoutTreeView(Context context) {
        this(context, null);
    }

    public BeeLayoutTreeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nodes are drawn in list order, one line each, and onDraw holds the list's monitor while it
     * iterates.
     */
    public final List<TreeNode> nodes = new ArrayList<>(32);

    public BeeLayoutTreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ViewUtils.dpToPx(8));
        textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        indent = ViewUtils.dpToPx(8);
        Rect r = new Rect();
        // Measuring a bar, a capital and a descender gives a bound that spans both tall and low
        // glyphs, and its height becomes the line spacing.
        String text = "|Ag";
        textPaint.getTextBounds(text, 0, text.length(), r);
        lineHeight = r.height();
        topOffset = ViewUtils.dpToPx(28);
    }

    // Touch

    public final Matrix matrix = new Matrix();
    /**
     * Holds the transform from the start of the gesture. Every MOVE rebuilds matrix from it plus
     * the total change, so small per-event steps do not build up error.
     */
    public final Matrix savedMatrix = new Matrix();

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_ZOOM = 2;

    public int touchMode = TOUCH_NONE;

    public final PointF lastTouch = new PointF();
    public final PointF pinchCenter = new PointF();

    /**
     * Despite its name, this holds the distance in pixels between the two fingers when a pinch
     * starts; reset sets it back to 1.
     */
    public float scale = 1F;

    public void reset() {
        touchMode = TOUCH_NONE;
        scale = 1F;
        matrix.reset();
        savedMatrix.reset();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking the action removes the pointer index bits, so second-finger down and up events
        // match POINTER_DOWN and POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                lastTouch.set(event.getX(), event.getY());
                touchMode = TOUCH_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only if the fingers are more than 10 px apart, which keeps the later
                // newDist / scale division away from tiny values. Otherwise the mode stays as it
                // was.
                scale = spacing(event);
                if (scale > 10F) {
                    savedMatrix.set(matrix);
                    computeMidpoint(pinchCenter, event);
                    touchMode = TOUCH_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_DRAG) {
                    // The offset is measured from the DOWN point, not the previous event. Down at
                    // (100, 50) and now at (130, 40) gives a (30, -10) shift applied to the saved
                    // matrix.
                    matrix.set(savedMatrix);
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    matrix.postTranslate(dx, dy);
                } else if (touchMode == TOUCH_ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10F) {
                        matrix.set(savedMatrix);
                        // The factor is the current distance over the starting distance. Fingers
                        // going from 200 px to 300 px apart give 1.5, scaled about the midpoint
                        // taken when the pinch began.
                        float tScale = newDist / scale;
                        matrix.postScale(tScale, tScale, pinchCenter.x, pinchCenter.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, and the remaining finger pans nothing until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_NONE;
                break;
            default:
                break;
        }
        // Every event asks for a redraw, even ones that changed nothing.
        invalidate();
        return true; // indicate event was handled
    }

    /**
     * The straight-line distance between pointers 0 and 1. It is only called on POINTER_DOWN or in
     * zoom mode, when at least two pointers are down.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public final void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // Models

    public void setModels(List<TreeNode> models) {
        // The nodes are copied into this view's own list, and the transform is reset so a new tree
        // starts unzoomed at the origin.
        this.nodes.clear();
        this.nodes.addAll(models);
        reset();
        invalidate();
    }

    public final float lineHeight;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final float indent;

    public final float topOffset;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.save();
        // The pan and zoom transform is applied first, so the topOffset shift below happens in
        // transformed space and scales with zoom.
        canvas.setMatrix(matrix);
        canvas.translate(0, topOffset);
        synchronized (nodes) {
            for (TreeNode node : nodes) {
                drawNode(canvas, node, textPaint, lineHeight, indent);
            }
        }
        // Restoring to the saved count undoes the matrix, the top offset and the vertical steps
        // that drawNode added for each line.
        canvas.restoreToCount(saveCount);
    }

    public static void drawNode(Canvas canvas, TreeNode node,
                                Paint textPaint, float lineHeight, float indent) {
        // Each call moves down one line before drawing, and this shift is not restored, so offsets
        // build up across nodes. With a lineHeight of 20, the third node's baseline sits 60 px
        // below topOffset.
        canvas.translate(0, lineHeight);
        // Save and restore wrap only the sideways indentation, so the next node starts at the left
        // edge but keeps its lower line.
        canvas.save();
        // The shared paint is recolored for the guides and then for the text, so it keeps the last
        // node's color after drawing.
        textPaint.setColor(0x106CDEFF);
        // The guides and the text each move right one indent. With depth 2 and an indent of 16,
        // the guides land at x 16 and 32 and the text at 48.
        for (int i = 0; i < node.depth; i++) {
            canvas.translate(indent, 0);
            canvas.drawText("|", 0, 0, textPaint);
        }
        textPaint.setColor(node.color);
        canvas.translate(indent, 0);
        canvas.drawText(node.text, 0, 0, textPaint);
        canvas.restore();
    }
}
