/*
 * Forwards the "tmebasePreformanceApi" script module's one query to the StringPromiseHandler
 * registered for this engine. The promise is rejected with the shared error map when no handler
 * exists, and otherwise the argument map goes on as JSON text.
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

@HippyNativeModule(name = "tmebasePreformanceApi")
public class TmebasePreformance
    extends HippyNativeModuleBase
{
  public int engineId = -1;
  
  public TmebasePreformance(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * The no-handler rejection; it carries the same code and message as the other modules.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * The exposed name keeps the "Preformance" spelling, and the handler receives exactly that
   * string. Any result comes back only through the promise the handler settles.
   */
  @HippyMethod(name = "tmebasePreformanceApigetPerformance")
  public void tmebasePreformanceApigetPerformance(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebasePreformanceApigetPerformance", str, paramPromise);
  }
}
