/*
 * Forwards the webview-display calls of the "liveWidget" script module to the StringPromiseHandler
 * that CallbackRegistry keeps for this engine. The flow is the same as in the gift-bag module: a
 * per-call lookup by engineId, a rejection when nothing is registered, and otherwise the argument
 * map passed on as JSON text, or an empty string when it is absent.
 */
package com.lordaren.pigeon.api.tme.widget;

import app.callback.registry.CallbackRegistry;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import evvivo.module.StringPromiseHandler;

@HippyNativeModule(name = "liveWidget")
public class LiveWidget
    extends HippyNativeModuleBase
{
  /**
   * Holds the context's engine id after construction; each method uses it to pick this engine's
   * handler.
   */
  public int engineId = -1;
  
  public LiveWidget(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * The handler receives "ChangeWidgetWebviewDisplay" verbatim, so this literal and the annotation
   * name must change together.
   */
  @HippyMethod(name = "ChangeWidgetWebviewDisplay")
  public void ChangeWidgetWebviewDisplay(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("ChangeWidgetWebviewDisplay", str, paramPromise);
  }
  
  /**
   * The rejection carries the same code and message as in the other modules, so script sees one
   * error shape for "no handler".
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * Register variant of ChangeWidgetWebviewDisplay; this class keeps no record of it, and the
   * handler decides its effect.
   */
  @HippyMethod(name = "registerChangeWidgetWebviewDisplay")
  public void registerChangeWidgetWebviewDisplay(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registerChangeWidgetWebviewDisplay", str, paramPromise);
  }
  
  /**
   * Unregister variant, forwarded with the same payload rule as its siblings.
   */
  @HippyMethod(name = "unregisterChangeWidgetWebviewDisplay")
  public void unregisterChangeWidgetWebviewDisplay(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregisterChangeWidgetWebviewDisplay", str, paramPromise);
  }
}
