// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.exception;

import android.util.Log;

import com.tencent.mtt.hippy.common.HippyJsException;

/** Logs engine errors. */
public class DefaultExceptionHandler implements HippyExceptionHandlerAdapter {
    @Override
    public void handleJsException(HippyJsException exception) {
        Log.e("Hippy", "js exception", exception);
    }

    @Override
    public void handleNativeException(Exception exception, boolean haveCaught) {
        Log.e("Hippy", "native exception", exception);
    }

    @Override
    public void handleBackgroundTracing(String details) {
        Log.w("Hippy", details);
    }
}
