// Stand-in for the Tencent base library's native-library loader (com.tencent.base.os.Native).
// r() loads a library with System.loadLibrary and answers whether it loaded.
package com.tencent.base.os;

public final class Native {

    private Native() {
    }

    /** Loads the named native library; false when it is not present. */
    public static boolean r(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Raised by native calls that fail. */
    public static class NativeException extends RuntimeException {
        public NativeException(String message) {
            super(message);
        }
    }
}
