// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.bridge;

/** One call a page makes into a native module. */
public class CallNativeParams {
    public final String moduleName;
    public final String moduleFunc;
    public final String callId;

    public CallNativeParams(String moduleName, String moduleFunc, String callId) {
        this.moduleName = moduleName;
        this.moduleFunc = moduleFunc;
        this.callId = callId;
    }
}
