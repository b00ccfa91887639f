/*
 * Settings container activity reached through its @Route path. On creation it runs Router
 * injection on itself, then starts the settings fragment route and passes along the launching
 * intent's extras. On resume it switches the status bar to light mode.
 */
package cn.zenrevik.tingshu.sv.business.system.settings;

import android.content.Intent;
import android.os.Bundle;

import router.Router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.component.framework.ui.BaseActivity;

import org.jetbrains.annotations.Nullable;

@Route(
        path = "/business_system_settings/container/activity"
)
public final class SystemSettingsActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // An installed patch may take over this method
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[711] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 5690).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        Intent intent = getIntent();
        // A null intent gives the fragment null arguments rather than throwing.
        startFragment("/business_system_settings/container/fragment", intent != null ? intent.getExtras() : null);
    }

    @Override
    public void onResume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[711] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5692).isSupported) {
            return;
        }
        super.onResume();
        // Runs after super.onResume each time, so coming back to this screen puts the status bar
        // into light mode again.
        setStatusBarLightMode(true);
    }
}
