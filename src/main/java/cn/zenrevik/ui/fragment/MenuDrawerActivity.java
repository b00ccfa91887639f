/*
 * Adds a side menu drawer to a fragment activity and gives key presses to the top page before the
 * default handling. It also reports touches and configuration changes to an event collector.
 */
package cn.zenrevik.ui.fragment;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;

import cn.zenrevik.base.uilib.kwactivity.KwFragmentActivity;
import cn.zenrevik.base.uilib.menudrawer.MenuDrawer;
import cn.zenrevik.base.uilib.menudrawer.Position;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class MenuDrawerActivity extends KwFragmentActivity {

    protected MenuDrawer mDrawer;

    public MenuDrawer getMenuDrawer() {
        return mDrawer;
    }

    /**
     * Must run before setTouchModeFULLSCREEN, which uses mDrawer without a null check.
     */
    protected void initMenuDrawer() {
        // Attach the MenuDrawer
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.START, 0);
        mDrawer.setMenuView(R.layout.tingshuweb_menu_layout);
        //侧滑栏宽度占据屏幕86%
        mDrawer.setMenuSize((int) (DisplayUtils.screenWidth * 0.86));
        mDrawer.setDrawerElevation(0);
        // Ignore the overlay color
        mDrawer.setDrawOverlay(false);
        mDrawer.setDrawContentOverlay(true);
        // The touch area will be the full screen now
        mDrawer.setTouchMode(2);
    }


    public void setTouchModeFULLSCREEN() {
        mDrawer.setTouchMode(2);
    }


    /**
     * Does nothing when initMenuDrawer has not run yet.
     */
    public void setTouchModeNONE() {
        if (mDrawer != null) {
            mDrawer.setTouchMode(0);
        }

    }

    /** The page on top of the page stack gets each key first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment top = FragmentNavigator.getInstance().getTopFragment();
        if (top instanceof BaseFragment && ((BaseFragment) top).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The collector is told about each event twice, before dispatch and after it, the second time
     * with the dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean res = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, res, false);
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
