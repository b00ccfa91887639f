/*
 * A floating card, inflated from a layout, that shows content text and four buttons: lock, layer
 * up, layer down and layer parent. Button clicks go through onClick to the attached CardActions.
 * attachActions hands this card back, so those actions can enable or disable the layer buttons
 * through LayerButtonControl. Touch moves that no child consumes drag the card through the shared
 * dragHandler. onMeasure caps the card's height while leaving its width spec unchanged.
 */
package kk.design.bee.core;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.bee.floating.BoundedDragHelper;

import bee.DimenIds;
import bee.DrawableRes2;
import bee.LayoutIds;
import bee.ViewIds;

import lantedor.ViewUtils;

public class InfoCardView extends FrameLayout implements View.OnClickListener, LayerButtonControl {

    public final View scrollView;
    public final View spaceLine;
    public final TextView contentText;

    public final View lockButton;
    public final View layerUpButton;
    public final View layerDownButton;
    public final View layerParentButton;
    // Upper bound for the card height
    public final int targetWidth;
    /**
     * Must be attached before any button is clicked, since onClick calls it directly.
     */
    public CardActions actions;
    /**
     * Toggled only in onClick for the lock button.
     */
    public boolean locked;

    public BoundedDragHelper dragHandler;
    /**
     * Raw screen coordinates of the last unconsumed touch event, used to turn moves into drag
     * deltas.
     */
    public float lastRawX, lastRawY;

    public InfoCardView(@NonNull Context context) {
        super(context);

        setBackgroundResource(DrawableRes2.bee_card_fill_bg_panel);
        setElevation(getResources().getDimension(DimenIds.bee_elevation));

        // The shadow outline follows the background's own shape, drawn at a quarter alpha.
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                view.getBackground().getOutline(outline);
                outline.setAlpha(0.25f);
            }
        };
        setOutlineProvider(provider);

        LayoutInflater.from(getContext()).inflate(LayoutIds.bee_lay_view_info, this);

        scrollView = findViewById(ViewIds.bee_lay_scroll);
        spaceLine = findViewById(ViewIds.bee_space_line);
        contentText = findViewById(ViewIds.bee_txt_content);

        lockButton = findViewById(ViewIds.iv_lock);
        layerUpButton = findViewById(ViewIds.iv_layer_up);
        layerDownButton = findViewById(ViewIds.iv_layer_down);
        layerParentButton = findViewById(ViewIds.iv_layer_parent);

        lockButton.setOnClickListener(this);
        layerUpButton.setOnClickListener(this);
        layerDownButton.setOnClickListener(this);
        layerParentButton.setOnClickListener(this);

        targetWidth = ViewUtils.dpToPx(260f);

        // All buttons start dimmed and disabled; because locked is still false, setLockEnabled
        // does not click here, so no actions are needed yet.
        setLockEnabled(false);
        setLayerUpEnabled(false);
        setLayerDownEnabled(false);
        setLayerParentEnabled(false);

        setVisibility(GONE);
    }

    @Override
    public void setLayerParentEnabled(boolean enabled) {
        // Disabled buttons stay visible at a quarter opacity instead of being hidden.
        layerParentButton.setAlpha(enabled ? 1f : 0.25f);
        layerParentButton.setEnabled(enabled);
    }

    @Override
    public void setLayerUpEnabled(boolean enabled) {
        layerUpButton.setAlpha(enabled ? 1f : 0.25f);
        layerUpButton.setEnabled(enabled);
    }

    @Override
    public void setLayerDownEnabled(boolean enabled) {
        layerDownButton.setAlpha(enabled ? 1f : 0.25f);
        layerDownButton.setEnabled(enabled);
    }

    /**
     * If the button is disabled while the card is locked, the simulated click unlocks it and
     * reports onLockChanged(false), so actions must be attached.
     */
    public void setLockEnabled(boolean enabled) {
        lockButton.setAlpha(enabled ? 1f : 0.25f);
        lockButton.setEnabled(enabled);
        if (!enabled && locked) {
            lockButton.performClick();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatch = false;

        // An exception thrown while children handle the event is swallowed and treated as not
        // consumed.
        try {
            dispatch = super.dispatchTouchEvent(event);
        } catch (Exception ignore) {}

        boolean consume = dispatch;
        // Only events that no child consumed move the card; with the last position at (100,200)
        // and a move to (130,190), dragHandler.moveBy(30,-10) is called.
        if (!consume) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    if (dragHandler != null) {
                        dragHandler.moveBy(rawX - lastRawX, rawY - lastRawY);
                    }
                    break;
            }
            // Also updated on DOWN, so the first MOVE is measured from the touch-down point.
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        }
        // Always claims the event so the card keeps getting the rest of the gesture, even when no
        // child took it.
        return true;
    }

    public void attachActions(CardActions actions) {
        this.actions = actions;
        this.actions.attach(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_lock) {
            // The activated state mirrors locked, and the new value is reported straight away.
            locked = !locked;
            lockButton.setActivated(locked);
            actions.onLockChanged(locked);
        } else if (id == ViewIds.iv_layer_up) {
            actions.onLayerUp();
        } else if (id == ViewIds.iv_layer_down) {
            actions.onLayerDown();
        } else if (id == ViewIds.iv_layer_parent) {
            actions.onLayerParent();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured AT_MOST 260 dp, so short content wraps and taller content is clipped
        // to the cap.
        int heightSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
