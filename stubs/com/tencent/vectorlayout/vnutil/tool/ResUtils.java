// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) resource helper:
// unpacks a zip stream into a folder and reads an entry's modify time.
package com.tencent.vectorlayout.vnutil.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResUtils {
    public static void uncompressZip(InputStream input, String targetDir) throws IOException {
        File root = new File(targetDir);
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(input);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            File out = new File(root, entry.getName());
            if (!out.getCanonicalPath().startsWith(rootPath)) {
                throw new IOException("zip entry outside the target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                int n;
                while ((n = zin.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
        }
    }

    /** The modify time of the entry named entryName, or with no name the latest of all entries; 0 if none. */
    public static long readZipEntryModifyTime(ZipInputStream zin, String entryName) throws IOException {
        long result = 0;
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            if (entryName == null) {
                result = Math.max(result, entry.getTime());
            } else if (entryName.equals(entry.getName())) {
                return entry.getTime();
            }
        }
        return result;
    }
}
