/*
 * Supplies the HostState that configures the common WNS network layer, registered under
 * initializer id "common-wns". get() builds that state in one pass. It takes app and device values
 * from a new WnsEnvProvider, and the environment list and current environment from
 * WnsEnvironments. It also adds a relogin listener and one request interceptor. Heartbeat settings
 * are added only when AlvoZoUtil reports the current process as an AlvoZo process. Each method
 * here, including the inner listener and interceptor, first passes a SwordProxy gate that can
 * return another result before its own body runs.
 */
package wns;

import android.text.TextUtils;

import app.core.AppContextHolder2;
import app.environment.HostState;
import app.environment.WnsHeartBeatData;
import app.transport.Request2;
import app.wns.agent.WnsTransferAgent;
import provider.ConfigProvider;
import alvozo.AlvoZoUtil;
import id.RequestIdGenerator;

import cn.zenrevik.tingshu.sv.component.service.account.AccountService;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.initializer.annotation.InitMeta;
import com.lordaren.modular.common.wns.network.call.InterceptorChain;

import java.util.ArrayList;

@InitMeta(id = "common-wns")
public class CommonWnsInitializer2 implements ConfigProvider<HostState> {
    @Override
    public HostState get() {
        // If switches1 is null the gate is skipped. Otherwise bit 5 of switches1[72] is tested: a
        // byte of 0x20 gives (0x20 >> 5) & 1 = 1. When that bit is set and SwordProxy reports the
        // call as supported, the proxy's result is returned and nothing below is built.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[72] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 582);
            if (result.isSupported) {
                return (HostState) result.result;
            }
        }
        HostState wnsHostState = new HostState();
        wnsHostState.appInfo = new WnsEnvProvider();
        WnsEnvironments environments = WnsEnvironments.INSTANCE;
        wnsHostState.pendingItems = environments.getEnvironments();
        // With true, selectEnvironment yields TOWN_ENV, so the current item starts as that group
        // while pendingItems holds all four groups.
        wnsHostState.currentItem = environments.selectEnvironment(true);
        wnsHostState.navigation = new WnsTransferAgent.ReloginListener() {
            @Override
            public boolean onRelogin(String cmd, String msg) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[71] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{cmd, msg}, this, 572);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Logs the command and message, has AccountService show the login delay dialog,
                // then returns false regardless of the dialog.
                LogUtil.g("CommonWnsInitDataHelper", "showLoginDelayDialog cmd " + cmd + " msg " + msg);
                AccountService.getInstance().showLoginDelayDialog(null);
                return false;
            }
        };
        ArrayList<InterceptorChain.Interceptor2> list = new ArrayList<>();
        // The only interceptor in the list; it changes the request in place and returns the same
        // object, so later steps see the id it sets.
        list.add(new InterceptorChain.Interceptor2() {
            @Override
            public Request2 intercept(Request2 request) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[73] >> 0 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 585);
                    if (result.isSupported) {
                        return (Request2) result.result;
                    }
                }
                // Requests without an id get a freshly generated one
                if (TextUtils.isEmpty(request.getRequestId())) {
                    request.setRequestId(RequestIdGenerator.getInstance().generate().toString());
                }
                return request;
            }
        });
        wnsHostState.requestCalls = list;
        AlvoZoUtil.AlvoZoHelper alvoZoUtil = AlvoZoUtil.AlvoZoHelper;
        // The context is marked through markInvokedByAlvoZo before the process check runs; outside
        // such a process, settings is not assigned here.
        alvoZoUtil.markInvokedByAlvoZo(AppContextHolder2.getAppContext());
        if (alvoZoUtil.isAlvoZoProcess(AppContextHolder2.getAppContext())) {
            wnsHostState.settings = new WnsHeartBeatData(10, "huawei_rail");
        }
        return wnsHostState;
    }
}
