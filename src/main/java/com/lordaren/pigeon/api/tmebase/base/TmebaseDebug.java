/*
 * Passes the "tmebaseDebugApi" script module's single logging call to the StringPromiseHandler
 * registered for this engine in CallbackRegistry. It rejects the promise with the shared error map
 * when no handler is registered, and otherwise forwards the argument map as JSON text.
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

@HippyNativeModule(name = "tmebaseDebugApi")
public class TmebaseDebug
    extends HippyNativeModuleBase
{
  public int engineId = -1;
  
  public TmebaseDebug(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * Used only when the lookup finds nothing; the code and message match every other module here.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * The payload is the argument map's JSON text, or an empty string for a null map; the handler
   * does the actual output.
   */
  @HippyMethod(name = "tmebaseDebugApistdoutLog")
  public void tmebaseDebugApistdoutLog(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseDebugApistdoutLog", str, paramPromise);
  }
}
