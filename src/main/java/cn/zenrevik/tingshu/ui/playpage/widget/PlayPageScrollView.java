/*
 * Moves an external dragView down instead of scrolling whenever the content is at its top and the
 * finger moves downward, fading shadowView as the drag grows and making the navigator's top
 * fragment view visible while the drag is in progress. On up or cancel it either navigates back,
 * when the last move went down and the drag passed a fifth of the height, or animates the view
 * back to zero. setDragViewAndShadowView must be called before any touch arrives, because the
 * move, up and cancel paths use both views without null checks. The drag state in the fields is
 * reset at the end of every gesture.
 */
package cn.zenrevik.tingshu.ui.playpage.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import com.lordaren.modular.common.base.util.KeyboardUtils;

public class PlayPageScrollView extends NestedScrollView {

    /**
     * A value of 0 means no reference point yet; it is reset to 0 at the end of every gesture.
     */
    private float lastMotionY;//记录上一次触摸事件Y坐标
    /**
     * Kept as a field so that up and cancel can tell whether the last move went downward.
     */
    private float deltaY;//本次事件变化率
    private boolean isRootViewDragging;
    /**
     * Total drag distance in the current gesture; it changes only while dragging and is reset to 0
     * on up or cancel.
     */
    private float rootViewOffsetY;//视图移动的距离
    /**
     * Guards showLowLayer and hideLowLayerView so that each acts only once per change of state.
     */
    private boolean isShowLowLayer;

    public View dragView;
    public View shadowView;
    public ValueAnimator animator;

    public void setDragViewAndShadowView(View dragView, View shadowView) {
        this.dragView = dragView;
        this.shadowView = shadowView;
    }

    public PlayPageScrollView(Context context) {
        super(context);
    }

    public PlayPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                // A MOVE that arrives without a DOWN here still has 0 from the last reset; seeding
                // it makes the first delta 0 instead of the whole raw Y.
                if (lastMotionY == 0) {
                    lastMotionY = y;
                }
                deltaY = y - lastMotionY;
                //判断是否需要拖动视图
                if (isRootViewDragging || (isTop() && deltaY > 0)) {
                    rootViewOffsetY += deltaY;
                    // Dragged back to the start or past it: put the view back, hide the shadow and
                    // stop dragging, so that normal scrolling takes over.
                    if (rootViewOffsetY <= 0) {
                        hideLowLayerView();
                        isRootViewDragging = false;
                        dragView.setTranslationY(0);
                        shadowView.setAlpha(1f);
                        shadowView.setVisibility(GONE);
                    } else {
                        showLowLayer();
                        isRootViewDragging = true;
                        // Translation grows by the same delta as the offset. For example, with a
                        // height of 1000 and a translation of 300, the shadow alpha becomes 0.7.
                        dragView.setTranslationY(dragView.getTranslationY() + deltaY);
                        shadowView.setVisibility(VISIBLE);
                        shadowView.setAlpha(1.0f - dragView.getTranslationY() / getHeight()); // 透明度渐变
                    }
                    lastMotionY = y;
                    // Consuming the event here keeps NestedScrollView from scrolling the content
                    // while the view is being dragged.
                    return true;
                }
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 判断是否关闭页面
                if (deltaY > 0 && rootViewOffsetY / getHeight() > 0.2) {
                    close(dragView);
                } else {
                    releaseView();
                }
                // This runs after releaseView has already read rootViewOffsetY as its start value,
                // so the reset has to stay below that call.
                isRootViewDragging = false;
                rootViewOffsetY = 0;
                lastMotionY = 0;
        }
        // Every event, including the up that ends a drag, still reaches NestedScrollView.
        return super.onTouchEvent(event);
    }

    /**
     * The parameter receives dragView from the caller and is only handed to KeyboardUtils; the
     * field this.shadowView is the one that gets hidden.
     */
    private void close(View shadowView) {
        this.shadowView.setVisibility(GONE);
        KeyboardUtils.hideSoftInput(shadowView);
        FragmentNavigator.getInstance().back();
    }

    private void releaseView() {
        // A single animator is created lazily and then reused; later releases only replace its
        // values with the current offset and 0.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(rootViewOffsetY, 0);
            animator.setDuration(200L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    dragView.setTranslationY(value);
                    // Only the last frame reaches exactly 0, and that is when the shadow and the
                    // lower layer are hidden again.
                    if (value == 0) {
                        shadowView.setVisibility(GONE);
                        hideLowLayerView();
                    }
                    shadowView.setAlpha(1.0f - value / getHeight());
                }
            });
        } else {
            animator.setFloatValues(rootViewOffsetY, 0);
        }
        animator.start();
    }

    /**
     * 是否滑到顶
     */
    private boolean isTop() {
        // canScrollVertically(-1) is false once the content cannot scroll any further up.
        return !canScrollVertically(-1);
    }


    private void showLowLayer() {
        if (isShowLowLayer) return;

        // When the navigator is at home nothing happens and the flag stays false, so the check
        // runs again on every drag move.
        if (!FragmentNavigator.getInstance().isAtHome()) {
            // With no top fragment, MainActivity shows its main layer; otherwise that fragment's
            // view is made visible.
            Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
            if (fragment == null) {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().onShowMainLayerNoBottom();
                }
            } else {
                View view = fragment.getView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            isShowLowLayer = true;
        }
    }

    private void hideLowLayerView() {
        // Mirrors showLowLayer step for step and does nothing unless showLowLayer has set the
        // flag.
        if (!isShowLowLayer) return;

        if (!FragmentNavigator.getInstance().isAtHome()) {
            Fragment fragment = FragmentNavigator.getInstance().getTopFragment();
            if (fragment == null) {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().onHideMainLayer(true);
                }
            } else {
                View view = fragment.getView();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            isShowLowLayer = false;
        }
    }
}
