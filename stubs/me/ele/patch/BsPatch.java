// Stand-in for the bundle patcher me.ele.patch (a native bspatch that no registry serves): written
// from this project's callers; not the vendor's code. The patch is applied by the served Java
// bsdiff package io.sigpipe:jbsdiff.
package me.ele.patch;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Applies a bsdiff patch to an old file, writing the new one. */
public final class BsPatch {

    /** Told how a patch ended. */
    public interface c_2 {
        void onSuccess(String oldSource, String newTarget, String diff);

        void onFail(String oldSource, String newTarget, String diff, Exception cause);
    }

    private BsPatch() {
    }

    /** Writes newTarget from oldSource and the patch diff, then tells the callback. */
    public static void c(String oldSource, String newTarget, String diff, c_2 callback) {
        try (OutputStream out = new FileOutputStream(newTarget)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldSource)), Files.readAllBytes(Paths.get(diff)), out);
        } catch (Exception e) {
            callback.onFail(oldSource, newTarget, diff, e);
            return;
        }
        callback.onSuccess(oldSource, newTarget, diff);
    }
}
