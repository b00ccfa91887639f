/*
 * Relays the "tmebaseMessageApi" script module's message calls, one post call plus plain, register
 * and unregister forms of onReceiveMessageToWeb, to the StringPromiseHandler that CallbackRegistry
 * holds for this engine. Each call is rejected with the shared error map when no handler is
 * registered. Otherwise its arguments go on as JSON text, or an empty string when absent.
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

@HippyNativeModule(name = "tmebaseMessageApi")
public class TmebaseMessage
    extends HippyNativeModuleBase
{
  public int engineId = -1;
  
  public TmebaseMessage(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * The same code and message are used by every module class in these files for the no-handler
   * case.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * Only forwards the register request; keeping track of who is registered is left to the handler.
   */
  @HippyMethod(name = "registertmebaseMessageApionReceiveMessageToWeb")
  public void registertmebaseMessageApionReceiveMessageToWeb(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    // A null map gives an empty string instead of JSON, so the handler has to cope with both
    // payload forms.
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    localStringPromiseHandler.handle("registertmebaseMessageApionReceiveMessageToWeb", str, paramPromise);
  }
  
  /**
   * Plain form of onReceiveMessageToWeb, dispatched by its exact name.
   */
  @HippyMethod(name = "tmebaseMessageApionReceiveMessageToWeb")
  public void tmebaseMessageApionReceiveMessageToWeb(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseMessageApionReceiveMessageToWeb", str, paramPromise);
  }
  
  /**
   * The message content reaches the handler only as the argument map's JSON text; this class does
   * not inspect it.
   */
  @HippyMethod(name = "tmebaseMessageApipostMessageToWeb")
  public void tmebaseMessageApipostMessageToWeb(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseMessageApipostMessageToWeb", str, paramPromise);
  }
  
  /**
   * Unregister counterpart of the register call above, forwarded the same way.
   */
  @HippyMethod(name = "unregistertmebaseMessageApionReceiveMessageToWeb")
  public void unregistertmebaseMessageApionReceiveMessageToWeb(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregistertmebaseMessageApionReceiveMessageToWeb", str, paramPromise);
  }
}
