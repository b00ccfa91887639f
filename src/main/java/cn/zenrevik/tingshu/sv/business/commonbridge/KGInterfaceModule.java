/*
 * Serves requests from the script side on the bridge thread. It relays bridge and instance
 * messages as events, forwards buffered fetches to a per-module EvvivoFetchDataManager, checks a
 * scheme string, and reports whether a package is installed or the app is active. Every entry
 * point first tests one SwordSwitches bit; when SwordProxy reports the call supported, the entry
 * point returns without doing its own work, and the static helpers return the proxy's Boolean
 * instead. Results go back through the Promise as a HippyMap holding an integer code or a boolean
 * flag.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService;

import com.tencent.component.utils.LogUtil;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.runtime.LifecycleDispatcher;

import app.core.AppContextHolder2;

import evvivo.loader.util.EvvivoLogger;

import evvivo.loader.util.EvvivoEvents;

import evvivo.bridge.EvvivoHandleInfo;

import app.transport.Request2;

import app.fetch.EvvivoFetchDataManager;

import listener.HexCodec;

/**
 * Evvivo module whose methods run on the bridge thread. Each method first offers the call to
 * SwordProxy and returns early if the proxy handled it.
 */
@HippyNativeModule(name = "KGInterfaceModule", thread = HippyNativeModule.Thread.BRIDGE)
public class KGInterfaceModule extends HippyNativeModuleBase {
    /**
     * Created once per module in the constructor. fetchWithBuffer hands it every fetch that passes
     * validation, together with the caller's Promise.
     */
    public EvvivoFetchDataManager fetchDataManager;

    public KGInterfaceModule(HippyEngineContext context) {
        super(context);
        this.fetchDataManager = new EvvivoFetchDataManager();
    }

    @HippyMethod(name = "karaEvvivoBridge")
    public void karaEvvivoBridge(HippyMap data, Promise promise) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{data, promise}, this, 623).isSupported) {
            return;
        }
        // The event is dispatched for every call before the action is read, so listeners also see
        // fetchWithBuffer requests. Only the action "fetchWithBuffer" gets further handling in
        // this method.
        EvvivoEvents.Companion.dispatch("EvvivoBridge", new EvvivoHandleInfo(data, promise));
        String str = data.getString("action");
        if (str.equals("fetchWithBuffer")) {
            fetchWithBuffer(data, promise);
        }
    }

    @HippyMethod(name = "fetchWithBuffer")
    public void fetchWithBuffer(HippyMap data, Promise promise) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{data, promise}, this, 641).isSupported) {
            return;
        }
        // The fetch parameters sit under the nested "data" map. Without that map the method
        // returns and resolves nothing.
        HippyMap param = data.getMap("data");
        if (param == null) {
            return;
        }
        String cmd = param.getString("cmd");
        String cmdPrefix = param.getString("cmdPrefix");
        String requestData = param.getString("requestBuffer");
        EvvivoLogger.info("KGInterfaceModule", "fetchWithBuffer cmd " + cmd + " cmdPrefix " + cmdPrefix + " requestData " + requestData);
        // An explicit "timeOut" entry takes priority. Otherwise the value from
        // Request2.getWnsTimeout is used.
        int timeout = param.containsKey("timeOut") ? param.getInt("timeOut") : Request2.getWnsTimeout();
        // An empty or missing cmd or requestBuffer resolves with code -102 and sends no request.
        // An empty cmdPrefix is allowed through.
        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(requestData)) {
            HippyMap retMap = new HippyMap();
            retMap.pushInt("code", -102);
            promise.resolve(retMap);
            return;
        }
        // requestBuffer arrives as text and is turned into a byte array by HexCodec before it is
        // handed to the fetch manager.
        byte[] requestDataArray = HexCodec.INSTANCE.decodeHex(requestData.getBytes());
        this.fetchDataManager.requestDataWithBuffer(cmd, cmdPrefix, requestDataArray, timeout, promise);
    }

    @HippyMethod(name = "schema")
    public void schema(String schema, Promise promise) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[84] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{schema, promise}, this, 674).isSupported) {
            return;
        }
        EvvivoLogger.info("KGInterfaceModule", "schema:" + schema);
        if (TextUtils.isEmpty(schema) || !schema.startsWith("qmdj://") || schema.substring(schema.indexOf("?") + 1).isEmpty()) {
            return;
        }
        SchemeService schemeService = SchemeService.Companion.get();
        // Only canHandle is called on the scheme service, and this method resolves nothing through
        // the Promise.
        schemeService.canHandle(schema);
    }

    @HippyMethod(name = "sendToEvvivoInstance")
    public void sendToEvvivoInstance(HippyMap data, Promise promise) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[79] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{data, promise}, this, 634).isSupported) {
            return;
        }
        EvvivoLogger.info("KGInterfaceModule", "sendToEvvivoInstance");
        // Hands the raw map and Promise to "InstanceMessage" listeners. This method does not
        // resolve the Promise itself.
        EvvivoEvents.Companion.dispatch("InstanceMessage", new EvvivoHandleInfo(data, promise));
    }

    @HippyMethod(name = "isAppInstall")
    public void isAppInstall(HippyMap evvivoMap, Promise promise) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[82] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{evvivoMap, promise}, this, 658).isSupported) {
            return;
        }
        LogUtil.g("KGInterfaceModule", "isAppInstall");
        String packageId = evvivoMap.getString("packageId");
        // Answers code 1 when the package lookup succeeds and code 2 otherwise.
        int code = isAppInstalled(packageId) ? 1 : 2;
        HippyMap retData = new HippyMap();
        retData.pushInt("code", code);
        promise.resolve(retData);
    }

    /**
     * Resolves the application Context from AppContextHolder2 and delegates to the two-argument
     * overload, unless the proxy switch has already supplied a Boolean.
     */
    public static boolean isAppInstalled(String packageName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[83] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(packageName, null, 666);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return isAppInstalled(AppContextHolder2.getContext(), packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[83] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, packageName}, null, 670);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        PackageManager pm = context.getPackageManager();
        // Becomes true only if getPackageInfo returns without throwing; the returned info is never
        // examined.
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, 128);
            installed = true;
        } catch (Exception e) {
            // lookup failed: treated as not installed
        }
        return installed;
    }

    @HippyMethod(name = "isAppFront")
    public void isAppFront(HippyMap evvivoMap, Promise promise) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[81] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{evvivoMap, promise}, this, 652).isSupported) {
            return;
        }
        HippyMap data = new HippyMap();
        // Reports LifecycleDispatcher's isActive value under the key "isAppFront". The request map
        // is not read.
        data.pushBoolean("isAppFront", LifecycleDispatcher.getInstance().isActive());
        promise.resolve(data);
    }
}
