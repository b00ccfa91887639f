/*
 * Relays the app-show, app-hide, page-show, page-hide and theme-change calls of the
 * "tmebaseEventApi" script module to a StringPromiseHandler looked up by engine id. Each event
 * name comes in three forms, plain, register-prefixed and unregister-prefixed, and each form is
 * forwarded separately under its own literal. No listener state is kept here, so any pairing
 * between register and unregister lives in the handler. A call with no registered handler is
 * rejected with the shared code and message.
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

@HippyNativeModule(name = "tmebaseEventApi")
public class TmebaseEvent
    extends HippyNativeModuleBase
{
  /**
   * Set from the engine context in the constructor and read by every method as the
   * CallbackRegistry key.
   */
  public int engineId = -1;
  
  public TmebaseEvent(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  /**
   * Called only from the null-handler branches, before any payload is built.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * Like the other methods, this fetches the handler anew on every call, so a handler added to the
   * registry after this module exists still receives the call.
   */
  @HippyMethod(name = "registertmebaseEventApionAppHide")
  public void registertmebaseEventApionAppHide(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    // Rejecting here and returning keeps a missing handler from leaving the promise pending.
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    // With a map holding x = 1 the handler receives {"x":1}; with no map it receives an empty
    // string.
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    // The method name is the only part of the call that tells the handler which of the fifteen
    // event calls arrived.
    localStringPromiseHandler.handle("registertmebaseEventApionAppHide", str, paramPromise);
  }
  
  /**
   * Register form for onAppShow; the literal keeps the lower-case "register" prefix directly
   * before "tmebaseEventApi".
   */
  @HippyMethod(name = "registertmebaseEventApionAppShow")
  public void registertmebaseEventApionAppShow(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registertmebaseEventApionAppShow", str, paramPromise);
  }
  
  /**
   * Register form for onPageHide, forwarded unchanged.
   */
  @HippyMethod(name = "registertmebaseEventApionPageHide")
  public void registertmebaseEventApionPageHide(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registertmebaseEventApionPageHide", str, paramPromise);
  }
  
  /**
   * Register form for onPageShow, forwarded unchanged.
   */
  @HippyMethod(name = "registertmebaseEventApionPageShow")
  public void registertmebaseEventApionPageShow(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registertmebaseEventApionPageShow", str, paramPromise);
  }
  
  /**
   * Register form for onThemeChange; any option map is passed as JSON text.
   */
  @HippyMethod(name = "registertmebaseEventApionThemeChange")
  public void registertmebaseEventApionThemeChange(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registertmebaseEventApionThemeChange", str, paramPromise);
  }
  
  /**
   * Plain form for onAppHide, with no prefix. Which plain calls script actually makes is decided
   * outside this class.
   */
  @HippyMethod(name = "tmebaseEventApionAppHide")
  public void tmebaseEventApionAppHide(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseEventApionAppHide", str, paramPromise);
  }
  
  /**
   * Plain form for onAppShow, following the same lookup and payload rules.
   */
  @HippyMethod(name = "tmebaseEventApionAppShow")
  public void tmebaseEventApionAppShow(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseEventApionAppShow", str, paramPromise);
  }
  
  /**
   * Plain form for onPageHide, following the same lookup and payload rules.
   */
  @HippyMethod(name = "tmebaseEventApionPageHide")
  public void tmebaseEventApionPageHide(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseEventApionPageHide", str, paramPromise);
  }
  
  /**
   * Plain form for onPageShow, following the same lookup and payload rules.
   */
  @HippyMethod(name = "tmebaseEventApionPageShow")
  public void tmebaseEventApionPageShow(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseEventApionPageShow", str, paramPromise);
  }
  
  /**
   * Plain form for onThemeChange, following the same lookup and payload rules.
   */
  @HippyMethod(name = "tmebaseEventApionThemeChange")
  public void tmebaseEventApionThemeChange(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("tmebaseEventApionThemeChange", str, paramPromise);
  }
  
  /**
   * Unregister form for onAppHide; the handler has to match it against an earlier register call
   * itself.
   */
  @HippyMethod(name = "unregistertmebaseEventApionAppHide")
  public void unregistertmebaseEventApionAppHide(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregistertmebaseEventApionAppHide", str, paramPromise);
  }
  
  /**
   * Unregister form for onAppShow, forwarded unchanged.
   */
  @HippyMethod(name = "unregistertmebaseEventApionAppShow")
  public void unregistertmebaseEventApionAppShow(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregistertmebaseEventApionAppShow", str, paramPromise);
  }
  
  /**
   * Unregister form for onPageHide, forwarded unchanged.
   */
  @HippyMethod(name = "unregistertmebaseEventApionPageHide")
  public void unregistertmebaseEventApionPageHide(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregistertmebaseEventApionPageHide", str, paramPromise);
  }
  
  /**
   * Unregister form for onPageShow, forwarded unchanged.
   */
  @HippyMethod(name = "unregistertmebaseEventApionPageShow")
  public void unregistertmebaseEventApionPageShow(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregistertmebaseEventApionPageShow", str, paramPromise);
  }
  
  /**
   * Unregister form for onThemeChange, the last of the three theme-change forms.
   */
  @HippyMethod(name = "unregistertmebaseEventApionThemeChange")
  public void unregistertmebaseEventApionThemeChange(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregistertmebaseEventApionThemeChange", str, paramPromise);
  }
}
