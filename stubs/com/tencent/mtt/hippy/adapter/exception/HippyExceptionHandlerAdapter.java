// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.exception;

import com.tencent.mtt.hippy.common.HippyJsException;

/** Told of script and native errors of an engine. */
public interface HippyExceptionHandlerAdapter {
    void handleJsException(HippyJsException exception);

    void handleNativeException(Exception exception, boolean haveCaught);

    void handleBackgroundTracing(String details);
}
