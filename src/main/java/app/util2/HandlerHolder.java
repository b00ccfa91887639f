/*
 * Hands out Android Handlers through two Factory instances, one bound to the main thread's looper
 * and one to a dedicated background HandlerThread; getMainHandler reads through the first
 * factory's get.
 */
package app.util2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.Factory;

public class HandlerHolder
{
  public static final Factory<Handler, Void> sMainHandlerFactory = new Factory<Handler, Void>()
  {
    @Override
    public Handler create(Void param)
    {
      return new Handler(Looper.getMainLooper());
    }
  };
  // Handler bound to its own background thread, started on first use.
  public static final Factory<Handler, Void> sBusinessHandlerFactory = new Factory<Handler, Void>()
  {
    @Override
    public Handler create(Void param)
    {
      HandlerThread thread = new HandlerThread("sBusinessHandler");
      // start() must come before getLooper, because getLooper returns null for a thread that has
      // not been started.
      thread.start();
      return new Handler(thread.getLooper());
    }
  };

  public static Handler getMainHandler()
  {
    return sMainHandlerFactory.get(null);
  }
}
