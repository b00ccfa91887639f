/*
 * Hosts the account-list screen behind the router path on the class. onCreate injects routed
 * extras and then opens the fragment route with the same intent extras, and onResume switches the
 * status bar to light mode.
 */
package cn.zenrevik.tingshu.sv.business.user.ui;

import android.content.Intent;
import android.os.Bundle;

import router.Router;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.component.framework.ui.BaseActivity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

@Route(path = "/business_user/mine/account_list")
public final class UserSubContainActivity extends BaseActivity {
    @JvmField
    @Autowired
    public boolean checkAsync;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[155] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1243).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Fills checkAsync from the "checkAsync" intent extra before the fragment is started.
        Router.getInstance().inject(this);

        Intent intent = getIntent();
        // The whole extras Bundle is forwarded to the fragment, not just checkAsync. It is null
        // when there is no intent.
        startFragment("/business_user/mine/account_list/fragment", intent == null ? null : intent.getExtras());
    }

    @Override
    public void onResume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[155] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1248).isSupported) {
            return;
        }
        super.onResume();
        setStatusBarLightMode(true);
    }

}
