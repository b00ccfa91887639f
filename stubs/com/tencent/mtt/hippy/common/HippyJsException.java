// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.common;

/** An error thrown by a page's script, with the script's stack. */
public class HippyJsException extends RuntimeException {
    private final String stack;

    public HippyJsException(String message, String stack) {
        super(message);
        this.stack = stack;
    }

    public String getStack() {
        return stack;
    }
}
