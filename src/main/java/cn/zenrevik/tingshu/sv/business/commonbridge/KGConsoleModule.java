/*
 * Receives console calls from the script side and writes each message to LogPrinter under one
 * fixed tag plus the component name of the engine context that created the module. Each of the
 * four methods first checks one bit of SwordSwitches.switches1. When that bit is set and
 * SwordProxy reports the call as supported, the method returns without logging. Otherwise the
 * message is prefixed with a level marker and passed to a LogPrinter call.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import evvivo.LogPrinter;

/**
 * Console exposed to Evvivo JS. Each level tags the message with a bridge prefix and logs it under
 * "evvivo_console" with the component name.
 */
@HippyNativeModule(name = "KGConsoleModule")
public class KGConsoleModule extends HippyNativeModuleBase {
    /**
     * Set once in the constructor, so every line logged by this instance carries the same
     * component name.
     */
    public String componentName;

    public KGConsoleModule(HippyEngineContext context) {
        super(context);
        this.componentName = "";
        this.componentName = context.getComponentName();
    }

    @HippyMethod(name = "log")
    public void log(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 618).isSupported) {
            return;
        }
        // log and info write the same InfoLog marker through logInfo, so their output looks the
        // same.
        LogPrinter.INSTANCE.logInfo("evvivo_console", this.componentName, "$$bridge:[Evvivo-JS-InfoLog]" + msg);
    }

    @HippyMethod(name = "info")
    public void info(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 642).isSupported) {
            return;
        }
        LogPrinter.INSTANCE.logInfo("evvivo_console", this.componentName, "$$bridge:[Evvivo-JS-InfoLog]" + msg);
    }

    @HippyMethod(name = "warn")
    public void warn(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[79] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 635).isSupported) {
            return;
        }
        LogPrinter.INSTANCE.logWarn("evvivo_console", this.componentName, "$$bridge:[Evvivo-JS-WarnLog]" + msg);
    }

    @HippyMethod(name = "error")
    public void error(String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 646).isSupported) {
            return;
        }
        // Messages tagged as errors are written through LogPrinter's logDebug call.
        LogPrinter.INSTANCE.logDebug("evvivo_console", this.componentName, "$$bridge:[Evvivo-JS-ErrorLog]" + msg);
    }
}
