// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) file helper:
// deletes a directory tree.
package com.tencent.vectorlayout.vnutil.tool;

import java.io.File;

public class VLFileUtil {
    public static void deleteAllFolders(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
