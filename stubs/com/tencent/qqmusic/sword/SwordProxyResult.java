// Stand-in for the outside Sword hot-patch SDK (com.tencent.qqmusic.sword): written from this
// project's callers; not the vendor's code.
package com.tencent.qqmusic.sword;

/**
 * What {@link SwordProxy} answers. When {@link #isSupported} is true the caller returns
 * {@link #result} instead of running its own code; here it is always false.
 */
public final class SwordProxyResult {

    /** True when a patch handled the call. */
    public boolean isSupported;

    /** The patch's return value, meaningful only when {@link #isSupported} is true. */
    public Object result;

    SwordProxyResult() {
    }
}
