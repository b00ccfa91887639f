package coremodules;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import com.lordaren.pigeon.api.tmebase.base.TmebaseDebug;
import com.lordaren.pigeon.api.tmebase.base.TmebaseEvent;
import com.lordaren.pigeon.api.tmebase.base.TmebaseMessage;
import com.lordaren.pigeon.api.tmebase.base.TmebasePreformance;
import com.lordaren.pigeon.api.tmebase.base.TmebaseReport;
import com.lordaren.pigeon.api.tmebase.base.TmebaseSystem;
import com.lordaren.pigeon.api.tmebase.device.TmebaseBattery;
import com.lordaren.pigeon.api.tmebase.device.TmebaseClipboard;
import com.lordaren.pigeon.api.tmebase.device.TmebaseNetwork;
import com.lordaren.pigeon.api.tmebase.device.TmebaseScreen;
import com.lordaren.pigeon.api.tmebase.device.TmebaseVibrate;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages' base native modules (the tmebase API: system, event, message, debug, report, performance; the device's network, screen, battery, clipboard, vibration), answered through the engine's web bridge handler.
 */
public final class CoreModuleGroup {

    private CoreModuleGroup() {
    }

    /** A provider per module class; each call of a provider makes a new module of the engine. */
    public static Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getCoreModules(HippyEngineContext context) {
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> map = new HashMap<>();
        map.put(TmebaseDebug.class, () -> new TmebaseDebug(context));
        map.put(TmebaseEvent.class, () -> new TmebaseEvent(context));
        map.put(TmebaseMessage.class, () -> new TmebaseMessage(context));
        map.put(TmebasePreformance.class, () -> new TmebasePreformance(context));
        map.put(TmebaseReport.class, () -> new TmebaseReport(context));
        map.put(TmebaseSystem.class, () -> new TmebaseSystem(context));
        map.put(TmebaseBattery.class, () -> new TmebaseBattery(context));
        map.put(TmebaseClipboard.class, () -> new TmebaseClipboard(context));
        map.put(TmebaseNetwork.class, () -> new TmebaseNetwork(context));
        map.put(TmebaseScreen.class, () -> new TmebaseScreen(context));
        map.put(TmebaseVibrate.class, () -> new TmebaseVibrate(context));
        return map;
    }
}
