package com.lordaren.modular.component.framework.ui;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * An activity that hosts BaseFragments: it gives them the navigate bar and fans its window, key,
 * touch and menu events out to the callbacks they register.
 */
public interface NavigateHost {

    NavigateBar getNavigateBar();

    void registerForWindowCallback(WindowCallback callback);

    void unregisterForWindowCallback(WindowCallback callback);

    void registerForMenuCallback(MenuCallback callback);

    void unregisterForMenuCallback(MenuCallback callback);

    void registerForKeyEvent(KeyEvent.Callback callback);

    void unregisterForKeyEvent(KeyEvent.Callback callback);

    void registerForTouchCallback(TouchCallback callback);

    void unregisterForTouchCallback(TouchCallback callback);

    interface WindowCallback {
        void onWindowFocusChanged(boolean hasFocus);
    }

    interface TouchCallback {
        boolean onTouchEvent(MotionEvent event);
    }

    interface MenuCallback {
        boolean onOptionsItemSelected(MenuItem item);
    }
}
