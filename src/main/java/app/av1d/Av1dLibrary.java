/*
 * Registers the module name when the class is first used and holds one shared loader for the
 * av1d_jni native library, loaded through System.loadLibrary.
 */
package app.av1d;

import com.google.android.exoplayer2.util.LibraryLoader;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

public final class Av1dLibrary {
    public static final LibraryLoader loader;

    static {
        ExoPlayerLibraryInfo.registerModule("goog.exo.av1d");
        loader = new LibraryLoader("av1d_jni") {
            @Override
            public void loadLibrary(String name) {
                System.loadLibrary(name);
            }
        };
    }

    /**
     * Returns whether the native library is available.
     */
    public static boolean isAvailable() {
        // Every AV1 format check in the renderer depends on this result.
        return loader.isAvailable();
    }
}
