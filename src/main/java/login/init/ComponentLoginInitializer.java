/*
 * Startup hook for the login component, annotated with @InitMeta id component-login. As a
 * ConfigProvider it hands out a new instance of itself as the Environment2. As that Environment2
 * it compares the login manager's service key with its uid after each login result and sends a
 * beacon event when the two differ. Logout is a no-op, and both overridden methods can be answered
 * by SwordProxy first when their switch bit is set.
 */
package login.init;

import cn.zenrevik.tingshu.sv.business.report.beacon.BeaconReporter;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.initializer.annotation.InitMeta;

import env.Environment2;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.login2.LoginRegisterResult;
import login.ServiceFactories;
import provider.ConfigProvider;

@InitMeta(id = "component-login")
public final class ComponentLoginInitializer implements Environment2, ConfigProvider<Environment2> {

    @Override
    public void onLoginResult(@Nullable LoginRegisterResult result) {
        // 补丁开关命中时交由代理处理
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[27] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(result, this, 223).isSupported) {
            return;
        }
        String usedUid = ServiceFactories.getLoginManager().getServiceKey();
        String newUid = ServiceFactories.getLoginManager().getUid();
        // Equal values mean nothing to report; only a mismatch builds the event.
        if (!usedUid.equals(newUid)) {
            // 两个UID不一致时上报
            HashMap<String, String> params = new HashMap<>();
            // The four extend_str slots carry, in order, login status, the current uid, the
            // service key and the login type, each as its toString text.
            params.put("extend_str_1", ServiceFactories.getLoginManager().getLoginStatus().toString());
            params.put("extend_str_2", newUid);
            params.put("extend_str_3", usedUid);
            params.put("extend_str_4", ServiceFactories.getLoginManager().getLoginType().toString());
            LogUtil.info("LoginEnvImpl", params.toString());
            BeaconReporter.INSTANCE.reportNormal("open_key_report", params);
        }
    }

    @Override
    public void onLogout() {

    }

    @NotNull @Override
    public Environment2 get() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[27] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 218);
            if (proxyResult.isSupported) {
                return (Environment2) proxyResult.result;
            }
        }
        // Every call the proxy does not answer returns a fresh ComponentLoginInitializer rather
        // than this one.
        return new ComponentLoginInitializer();
    }
}
