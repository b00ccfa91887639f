// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/**
 * Entry points that patched methods call when their switch bit is set. No patch is ever installed
 * here, so each call answers "not handled" (a fresh result with isSupported false and a null
 * result) and the caller runs its own code.
 */
public final class SwordProxy {

    private SwordProxy() {
    }

    /**
     * @param arg the method's single argument, or null when it has none
     * @param currInstance the object the method runs on, or null for a static method
     * @param methodId the id of the patched method
     */
    public static SwordProxyResult proxyOneArg(Object arg, Object currInstance, int methodId) {
        return new SwordProxyResult();
    }

    /**
     * @param args the method's arguments
     * @param currInstance the object the method runs on, or null for a static method
     * @param methodId the id of the patched method
     */
    public static SwordProxyResult proxyMoreArgs(Object[] args, Object currInstance, int methodId) {
        return new SwordProxyResult();
    }
}
