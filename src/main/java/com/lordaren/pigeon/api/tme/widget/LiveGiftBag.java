/*
 * Bridges script calls on the gift-bag and widget-webview module to a native handler chosen per
 * engine. Every exposed method follows one path. It looks up the StringPromiseHandler that
 * CallbackRegistry holds for engineId and rejects the promise with a fixed error map if none is
 * there. Otherwise it flattens the argument map to JSON text and hands it, with the method's own
 * exposed name and the promise, to that handler. The only state is engineId, set once in the
 * constructor; the handler is fetched again on every call rather than kept in a field.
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

/**
 * Evvivo native module exposed to script as "LiveGiftBag". None of its methods does any work
 * itself. Each one forwards its call to the StringPromiseHandler registered for this module's
 * engine.
 */
@HippyNativeModule(name = "LiveGiftBag")
public class LiveGiftBag
    extends HippyNativeModuleBase
{
  /**
   * Key into CallbackRegistry. The -1 initializer never reaches a lookup, because the constructor
   * overwrites it before any method of the instance can be called.
   */
  public int engineId = -1;
  
  public LiveGiftBag(HippyEngineContext paramEvvivoEngineContext)
  {
    super(paramEvvivoEngineContext);
    // Read from the context that creates this module, so each engine's instance looks up only the
    // handler registered under its own id.
    this.engineId = paramEvvivoEngineContext.getEngineId();
  }
  
  @HippyMethod(name = "ChangeWidgetWebviewSize")
  public void ChangeWidgetWebviewSize(HippyMap paramEvvivoMap, Promise paramPromise)
  {
    // Looked up per call rather than stored, so whatever the registry holds for this engine at the
    // moment of the call is what gets used.
    StringPromiseHandler localStringPromiseHandler = CallbackRegistry.getCallback(this.engineId);
    // With no handler the promise is rejected and the method returns at once, so handle is never
    // reached and the promise is settled only by that rejection.
    if (localStringPromiseHandler == null)
    {
      rejectNotImplemented(paramPromise);
      return;
    }
    String str;
    // A null argument map becomes the empty string, so the handler has to accept an empty payload
    // as "no arguments". A non-null map, even one with no entries, goes through toJSONObject; for
    // example a map holding x = 1 arrives as {"x":1}.
    if (paramEvvivoMap != null) {
      str = paramEvvivoMap.toJSONObject().toString();
    } else {
      str = "";
    }
    // The string literal is what identifies this call to the handler and must stay equal to the
    // @HippyMethod name when either is renamed. From here on, resolving or rejecting the promise
    // is the handler's job.
    localStringPromiseHandler.handle("ChangeWidgetWebviewSize", str, paramPromise);
  }
  
  /**
   * Same lookup, empty-string fallback and forwarding as ChangeWidgetWebviewSize; only the name
   * passed to the handler differs.
   */
  @HippyMethod(name = "CurNewUserHasGetGiftBagEvent")
  public void CurNewUserHasGetGiftBagEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("CurNewUserHasGetGiftBagEvent", str, paramPromise);
  }
  
  /**
   * Differs from CurNewUserHasGetGiftBagEvent only in the literal sent to the handler, so the two
   * reach different branches only if the handler distinguishes the names.
   */
  @HippyMethod(name = "CurUserHasGetGiftBagEvent")
  public void CurUserHasGetGiftBagEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("CurUserHasGetGiftBagEvent", str, paramPromise);
  }
  
  /**
   * Forwards under "OpenGiftBag"; a missing handler yields the same code and message rejection as
   * every other method here.
   */
  @HippyMethod(name = "OpenGiftBag")
  public void OpenGiftBag(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("OpenGiftBag", str, paramPromise);
  }
  
  /**
   * Forwards under "SendPackageList"; the payload is the argument map's JSON text, or an empty
   * string when script passes nothing.
   */
  @HippyMethod(name = "SendPackageList")
  public void SendPackageList(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("SendPackageList", str, paramPromise);
  }
  
  /**
   * The exposed name is spelled "UpdatePackageLisEvent", and the handler receives that exact
   * spelling, as do the register and unregister variants below.
   */
  @HippyMethod(name = "UpdatePackageLisEvent")
  public void UpdatePackageLisEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("UpdatePackageLisEvent", str, paramPromise);
  }
  
  /**
   * Settles the promise with a map holding a numeric code and a message instead of throwing, so a
   * missing handler reaches script as an ordinary rejection. Every module class in these files
   * builds this identical map, so the failure looks the same whichever module was called.
   */
  public final void rejectNotImplemented(Promise paramPromise)
  {
    HippyMap localEvvivoMap = new HippyMap();
    localEvvivoMap.pushLong("code", -20L);
    localEvvivoMap.pushString("message", "not implement yet");
    paramPromise.reject(localEvvivoMap);
  }
  
  /**
   * One of three calls around CurNewUserHasGetGiftBagEvent: this one, the plain one and the
   * unregister one. All three reach the same handler, which alone decides what registering means.
   */
  @HippyMethod(name = "registerCurNewUserHasGetGiftBagEvent")
  public void registerCurNewUserHasGetGiftBagEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registerCurNewUserHasGetGiftBagEvent", str, paramPromise);
  }
  
  /**
   * Register counterpart for CurUserHasGetGiftBagEvent, forwarded unchanged; nothing in this class
   * records the registration.
   */
  @HippyMethod(name = "registerCurUserHasGetGiftBagEvent")
  public void registerCurUserHasGetGiftBagEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registerCurUserHasGetGiftBagEvent", str, paramPromise);
  }
  
  /**
   * Register counterpart for the "UpdatePackageLisEvent" name; the handler receives the literal
   * with the register prefix.
   */
  @HippyMethod(name = "registerUpdatePackageLisEvent")
  public void registerUpdatePackageLisEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("registerUpdatePackageLisEvent", str, paramPromise);
  }
  
  /**
   * Forwards under "setWidgetWebviewDisplay", which begins with a lower-case letter unlike
   * ChangeWidgetWebviewSize; the handler must match that case exactly.
   */
  @HippyMethod(name = "setWidgetWebviewDisplay")
  public void setWidgetWebviewDisplay(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("setWidgetWebviewDisplay", str, paramPromise);
  }
  
  /**
   * Undoes nothing by itself; it only forwards "unregisterCurNewUserHasGetGiftBagEvent", so any
   * pairing with the register call is kept by the handler.
   */
  @HippyMethod(name = "unregisterCurNewUserHasGetGiftBagEvent")
  public void unregisterCurNewUserHasGetGiftBagEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregisterCurNewUserHasGetGiftBagEvent", str, paramPromise);
  }
  
  /**
   * Unregister counterpart for CurUserHasGetGiftBagEvent, with the same reject-when-missing path
   * as the rest.
   */
  @HippyMethod(name = "unregisterCurUserHasGetGiftBagEvent")
  public void unregisterCurUserHasGetGiftBagEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregisterCurUserHasGetGiftBagEvent", str, paramPromise);
  }
  
  /**
   * Last of the three "UpdatePackageLisEvent" calls; it forwards the argument map's JSON text, or
   * an empty string when there is none.
   */
  @HippyMethod(name = "unregisterUpdatePackageLisEvent")
  public void unregisterUpdatePackageLisEvent(HippyMap paramEvvivoMap, Promise paramPromise)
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
    localStringPromiseHandler.handle("unregisterUpdatePackageLisEvent", str, paramPromise);
  }
}
