/*
 * An abstract activity base that reapplies system bar styling on every resume: content laid out
 * under the status bar, the light status bar flag, and a white navigation bar. Each method first
 * checks a bit in SwordSwitches.switches1, and if that bit is set and the SwordProxy call reports
 * isSupported, it returns before running its own body.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.ui;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import cn.zenrevik.tingshu.sv.common.app.SvActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class NovelContextActivity extends SvActivity {

    public void adjustWindowStatus() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[323] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2590).isSupported) {
            return;
        }
        setStatusBarLightMode(false);
        // setSystemUiVisibility replaces the decor view's whole flag set rather than adding to it,
        // so after this call these three flags are the only ones set.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The window must draw the system bar backgrounds, or the navigation bar color set next
        // has no effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setNavigationBarColor(Color.WHITE);
    }

    @Override
    public void onResume() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[323] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2587).isSupported) {
            return;
        }
        super.onResume();
        adjustWindowStatus();
    }

    public final void setNavigationBarColor(int color) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[324] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(color, this, 2595).isSupported) {
            return;
        }
        getWindow().setNavigationBarColor(color);
    }
}
