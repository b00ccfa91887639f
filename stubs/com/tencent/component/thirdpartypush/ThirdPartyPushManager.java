// Stand-in for the Tencent third-party push component (com.tencent.component.thirdpartypush):
// written from this project's callers; not the vendor's code.
package com.tencent.component.thirdpartypush;

/** The component's switches. */
public final class ThirdPartyPushManager {

    /** When set, the vendor managers log their ids. */
    public static boolean DEBUG = false;

    private ThirdPartyPushManager() {
    }
}
