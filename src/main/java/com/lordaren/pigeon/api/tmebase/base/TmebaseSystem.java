/*
 * Answers the "tmebaseSystemApi" script module's four getter calls by forwarding each one, under
 * its own name, to the StringPromiseHandler that CallbackRegistry holds for this engine. This
 * class computes no values; each result comes only from the handler settling the promise. With no
 * handler, every getter is rejected with the shared code and message.
 */
package com.lordaren.pigeon.api.tmebase.base;

import app.callback.registry.CallbackRegistry;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import evvivo.module.StringPromiseHandler;

@HippyNativeModule(name = "tmebaseSystemApi")
public class TmebaseSystem
    extends HippyNativeModuleBase
{
  public int engineId = -1;
  
  public TmebaseSystem(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * Gives the getters a settled promise even when no handler exists, instead of leaving them
   * waiting.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * App information is produced entirely by the handler; this method only routes the call.
   */
  @HippyMethod(name = "tmebaseSystemApigetAppBaseInfo")
  public void tmebaseSystemApigetAppBaseInfo(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    localStringPromiseHandler.handle("tmebaseSystemApigetAppBaseInfo", str, paramPromise);
  }
  
  /**
   * Same routing as the other getters, under "tmebaseSystemApigetDeviceInfo".
   */
  @HippyMethod(name = "tmebaseSystemApigetDeviceInfo")
  public void tmebaseSystemApigetDeviceInfo(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    localStringPromiseHandler.handle("tmebaseSystemApigetDeviceInfo", str, paramPromise);
  }
  
  /**
   * Same routing, under "tmebaseSystemApigetSystemInfo"; any filter arguments pass through
   * untouched as JSON.
   */
  @HippyMethod(name = "tmebaseSystemApigetSystemInfo")
  public void tmebaseSystemApigetSystemInfo(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    // Any map, including one with no entries, is serialized; only null falls back to the empty
    // string.
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    localStringPromiseHandler.handle("tmebaseSystemApigetSystemInfo", str, paramPromise);
  }
  
  /**
   * The last getter follows the same pattern: the handler is looked up per call, the promise is
   * rejected if it is missing, and otherwise the call is forwarded by name.
   */
  @HippyMethod(name = "tmebaseSystemApigetSystemSetting")
  public void tmebaseSystemApigetSystemSetting(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    localStringPromiseHandler.handle("tmebaseSystemApigetSystemSetting", str, paramPromise);
  }
}
