// Stand-in for the bspatch library (com.lordaren.lib_bspatch.BsPatchManager), a native patcher that
// builds a new file from an old file and a bsdiff patch. Written from this project's callers; its
// native library is not here, so every patch fails with -1.
package com.lordaren.lib_bspatch;

public final class BsPatchManager {
    private static final boolean LOADED = load();

    private BsPatchManager() {
    }

    private static boolean load() {
        try {
            System.loadLibrary("bspatch");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** 0 when the new file was written, a negative code otherwise. */
    public static int doPatch(String oldPath, String newPath, String patchPath, Object extra) {
        if (!LOADED) {
            return -1;
        }
        return nativePatch(oldPath, newPath, patchPath);
    }

    private static native int nativePatch(String oldPath, String newPath, String patchPath);
}
