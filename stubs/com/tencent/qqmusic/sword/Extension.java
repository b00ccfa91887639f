// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/**
 * A handler that patched calls can be routed to (the project's cmd.CmdExtension is one). Nothing
 * routes calls to it here, since {@link SwordProxy} never handles a call.
 */
public interface Extension {

    String describeSelfFunction();

    boolean isSupportOneArg(Object arg, Object currInstance, int methodId);

    boolean isSupportMoreArg(Object[] args, Object currInstance, int methodId);

    void notifyListner(String desc);

    Object accessDispatchOneArg(Object arg, Object currInstance, int methodId,
            CallbackResult callbackResult);

    Object accessDispatchMoreArg(Object[] args, Object currInstance, int methodId,
            CallbackResult callbackResult);

    /** Filled in by a dispatch to say whether, and how, the original method ran. */
    final class CallbackResult {

        /** Set when the original method (or its replacement) was invoked. */
        public boolean hasCallSelf;

        /** Set when that invocation finished. */
        public boolean hasCallSelfFinish;

        /** An unchecked exception the original method threw, handed back to the caller. */
        public RuntimeException throwable;
    }
}
