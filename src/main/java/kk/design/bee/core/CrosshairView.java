/*
 * A fixed-size, draggable circular crosshair that finds the view under its centre and reports it.
 * When a drag ends, updateAnchorPosition works out the screen centre and asks the ViewHitFinder
 * for the views at that point. notifyAnchorListener then sends the centre and the current view to
 * anchorListener and refreshes the layer buttons' enabled states. Layer actions from the card step
 * the tracker through the hit views and report again. anchorListener and layerButtons are used
 * without null checks, so both must be set before any drag or layer action.
 */
package kk.design.bee.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import app.bee.floating.DragListener;

import bee.ColorRes2;

import lantedor.ViewHitFinder;
import lantedor.ViewUtils;

import kk.design.bee.internal.DragView;

public class CrosshairView extends DragView implements LayerButtonControl.CardActions {

    public final Paint paint;
    public final int size;
    public final int strokeWidth;
    public final int lineInset;
    public final ViewHitFinder tracker = new ViewHitFinder();
    public final int[] pointer = new int[2];
    public final Point centerPoint = new Point();
    public DragListener anchorListener;
    public LayerButtonControl layerButtons;

    public CrosshairView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(context.getResources().getColor(ColorRes2.bee_color_primary));
        size = ViewUtils.dpToPx(60f);
        strokeWidth = ViewUtils.dpToPx(3f);
        lineInset = ViewUtils.dpToPx(8f);
        // Starts hidden; while it is GONE, updateAnchorPosition returns early and reports nothing.
        setVisibility(GONE);
    }

    @Override
    public void onLayerUp() {
        if (tracker.moveToNext()) {
            notifyAnchorListener();
        }
    }

    @Override
    public void onLayerDown() {
        if (tracker.moveToPrevious()) {
            notifyAnchorListener();
        }
    }

    @Override
    public void onLayerParent() {
        if (tracker.moveToParent()) {
            notifyAnchorListener();
        }
    }

    @Override
    public void translateBy(float deltaX, float deltaY) {
        super.translateBy(deltaX, deltaY);
        // Each drag delta is forwarded as well, so the listener can follow the crosshair live.
        anchorListener.onDrag(deltaX, deltaY);
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        updateAnchorPosition();
    }

    public final void notifyAnchorListener() {
        View view = tracker.getCurrentView();
        anchorListener.onPlace(centerPoint.x, centerPoint.y, view);
        layerButtons.setLayerDownEnabled(tracker.hasPrevious());
        layerButtons.setLayerUpEnabled(tracker.hasNext());
        layerButtons.setLayerParentEnabled(tracker.hasParentView());
    }

    public void updateAnchorPosition() {
        if (getVisibility() == GONE) return;
        getLocationOnScreen(pointer);
        centerPoint.set(pointer[0], pointer[1]);
        // The location on screen is the top-left corner, so half the size is added to reach the
        // centre; with size 120 px, a corner at (300,500) gives (360,560).
        centerPoint.offset(size >> 1, size >> 1);
        tracker.find(centerPoint.x, centerPoint.y);
        notifyAnchorListener();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int R = (size >> 1);
        int inset = R - lineInset;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.translate(R, R);
        // Stroked circles are centred on the path, so the radius shrinks by half the stroke to
        // keep the ring inside the bounds: size 120 and stroke 6 give radius 57, with the outer
        // edge at 60.
        canvas.drawCircle(0f, 0f, R - (strokeWidth >> 1), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.5f);
        // Each tick runs from the inset edge to 2 px short of the centre, leaving a 4 px gap where
        // the hairs cross.
        canvas.drawLine(-inset, 0f, -2f, 0f, paint);
        canvas.drawLine(2f, 0f, inset, 0f, paint);

        canvas.drawLine(0f, -inset, 0f, -2f, paint);
        canvas.drawLine(0f, 2f, 0f, inset, paint);
    }

    @Override
    public void onLockChanged(boolean locked) {
        anchorListener.onEnabledChanged(locked);
    }

    @Override
    public void attach(LayerButtonControl control) {
        layerButtons = control;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and is always size by size.
        setMeasuredDimension(size, size);
    }
}
