/*
 * Base activity for story screens that restyles the system bars on every resume. onResume calls
 * super, then adjustWindowStatus, which sets bar and layout flags and makes the navigation bar
 * white through setNavigationBarColor. Each method returns early when its SwordSwitches bit is set
 * and the proxy reports isSupported.
 */
package cn.zenrevik.tingshu.sv.business.story.core.ui;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import cn.zenrevik.tingshu.sv.common.app.SvActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class StoryContextActivity extends SvActivity {
    public void adjustWindowStatus() {
        // An installed patch may take over this method
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[424] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3396).isSupported) {
            return;
        }
        setStatusBarLightMode(false);
        // Lets content lay out beneath the status bar, with insets that stay stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Without this flag the window does not draw system bar backgrounds, so the navigation bar
        // color set next would not show.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setNavigationBarColor(Color.WHITE);
    }

    @Override
    public void onResume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[423] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3386).isSupported) {
            return;
        }
        super.onResume();
        adjustWindowStatus();
    }

    public final void setNavigationBarColor(int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[425] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 3402).isSupported) {
            return;
        }
        getWindow().setNavigationBarColor(color);
    }
}
