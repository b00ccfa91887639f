/*
 * Forwards the "tmebaseReportApi" script module's single report call to the StringPromiseHandler
 * registered for this engine. It rejects with the shared error map when none exists and otherwise
 * passes the argument map on as JSON text.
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

@HippyNativeModule(name = "tmebaseReportApi")
public class TmebaseReport
    extends HippyNativeModuleBase
{
  public int engineId = -1;
  
  public TmebaseReport(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * Runs only when CallbackRegistry has no handler for engineId; script then sees the fixed code
   * and message.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * The report body reaches the handler only as JSON text; an empty string means script passed no
   * map.
   */
  @HippyMethod(name = "tmebaseReportApidevReport")
  public void tmebaseReportApidevReport(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseReportApidevReport", str, paramPromise);
  }
}
