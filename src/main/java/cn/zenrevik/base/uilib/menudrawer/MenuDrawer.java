package cn.zenrevik.base.uilib.menudrawer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A side menu that slides over (or from behind) a screen's content. {@link #attach} takes the
 * screen's content into the drawer; the menu comes in from the given side and can be dragged
 * open according to the touch mode.
 */
public class MenuDrawer extends DrawerLayout {
    /** Hardware layers while the menu moves (Android 3.0 and later). */
    static final boolean HARDWARE_LAYERS_ENABLED = Build.VERSION.SDK_INT >= 14;

    public static final int TOUCH_MODE_NONE = 0;

    /** How the menu is drawn against the content. */
    public enum Type {
        BEHIND, OVERLAY
    }

    private final BuildLayerFrameLayout contentContainer;
    private final BuildLayerFrameLayout menuContainer;

    private MenuDrawer(Activity activity, Position position) {
        super(activity);
        contentContainer = new BuildLayerFrameLayout(activity);
        menuContainer = new BuildLayerFrameLayout(activity);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menuContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, position.gravity));
    }

    /** Puts a menu drawer around the activity's current content. */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity, position);
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            drawer.contentContainer.addView(child);
        }
        content.addView(drawer, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return drawer;
    }

    public void setMenuView(int layoutResId) {
        menuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, true);
    }

    public void setMenuSize(int size) {
        ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
        params.width = size;
        menuContainer.setLayoutParams(params);
    }

    /** Whether the content is dimmed while the menu is open. */
    public void setDrawOverlay(boolean drawOverlay) {
        if (!drawOverlay) {
            setScrimColor(Color.TRANSPARENT);
        }
    }

    public void setDrawContentOverlay(boolean drawOverlay) {
        if (drawOverlay) {
            setScrimColor(0x99000000);
        }
    }

    /** {@link #TOUCH_MODE_NONE} (0): the menu opens only from code; the other modes allow dragging. */
    public void setTouchMode(int mode) {
        setDrawerLockMode(mode == TOUCH_MODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    public boolean isMenuVisible() {
        return isDrawerOpen(menuContainer);
    }

    public void toggleMenu() {
        if (isMenuVisible()) {
            closeDrawer(menuContainer);
        } else {
            openDrawer(menuContainer);
        }
    }
}
