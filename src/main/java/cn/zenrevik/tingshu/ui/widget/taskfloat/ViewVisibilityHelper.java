package cn.zenrevik.tingshu.ui.widget.taskfloat;

import android.view.View;

/** Shows or hides (gone) several of the float's views at once. */
final class ViewVisibilityHelper {
    private ViewVisibilityHelper() {
    }

    static void show(View... views) {
        set(View.VISIBLE, views);
    }

    static void hide(View... views) {
        set(View.GONE, views);
    }

    private static void set(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
