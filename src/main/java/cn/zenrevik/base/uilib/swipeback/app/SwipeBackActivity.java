/*
 * Wraps the activity's content page in a SwipeBackLayout after creation, so that a swipe-back
 * reported by that layout finishes the activity.
 */
package cn.zenrevik.base.uilib.swipeback.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.uilib.swipeback.SwipeBackLayout;

/** An activity that the user closes by dragging its content away from the left edge ({@link SwipeBackLayout}). */
public class SwipeBackActivity extends FragmentActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, so the page set in onCreate is already the first child of
        // android.R.id.content. With no child there, nothing is wrapped.
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View page = content.getChildAt(0);
        // The page is detached before it is added to the layout, because a view can have only one
        // parent.
        content.removeView(page);
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(page);
        swipeBackLayout.setOnSwipeBack(this::finish);
        content.addView(swipeBackLayout);
    }
}
