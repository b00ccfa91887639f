package cn.zenrevik.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于处理 RecyclerView 嵌套的滑动问题
 */

public class InnerRecyclerView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    private int mOrientation;

    public InnerRecyclerView(Context context) {
        super(context);
        mOrientation = RecyclerView.VERTICAL;
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mOrientation = RecyclerView.VERTICAL;
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mOrientation = RecyclerView.VERTICAL;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any other layout manager leaves the orientation at vertical.
        if (layout instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layout).getOrientation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = e.getX();
                mDownY = e.getY();
                // Reaches the parents, so they stop intercepting the rest of this gesture and the
                // inner list keeps the scroll; released again on ACTION_UP or ACTION_CANCEL.
                requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                e.getX();
                e.getY();
            }
            break;
            // A cancel ends the gesture like ACTION_UP and is passed on to RecyclerView.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                requestDisallowInterceptTouchEvent(false);
            }
            break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
