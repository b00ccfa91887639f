/*
 * Extracts a zip file into a folder, reading entries in order with ZipInputStream. Directory
 * entries are created, and file entries are written in 1 KB chunks. Before any entry is created,
 * entryFile resolves its path and rejects it if it falls outside the target folder. Both streams
 * are closed in finally blocks.
 */
package cn.zenrevik.mod.weex.ass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {


    public static void unZip(String strZipPath, String strZipFolderPath)
            throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(
                strZipPath));
        ZipEntry zipEntry;
        String szName = "";
        int i = 0;

        try {
        while ((zipEntry = inZip.getNextEntry()) != null) {

            // Unless the archive starts with a "bundle" directory, extract into a "bundle" subfolder.
            if (i == 0 && !(zipEntry.isDirectory() && "bundle/".equals(zipEntry.getName()))) {
                // i counts entries, so only the first one decides this. For example, if the first
                // entry is "index.js", everything goes under "out/bundle". If it is "bundle/", the
                // folder stays "out", and "bundle/a.js" still lands in "out/bundle".
                strZipFolderPath = strZipFolderPath + File.separator + "bundle";
            }

            szName = zipEntry.getName();
            System.out.println(szName);

            if (zipEntry.isDirectory()) {
                File folder = entryFile(strZipFolderPath, szName);
                folder.mkdirs();
            } else {

                File file = entryFile(strZipFolderPath, szName);
                // Parent folders are made here because an archive may omit directory entries.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                int len;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not of the whole archive.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                out.close();
                }

            }
            i++;
        }
        } finally {
        inZip.close();
        }
    }

    private static File entryFile(String folderPath, String name) throws IOException {
        File file = new File(folderPath + File.separator + name);
        // Canonical paths resolve ".." and symlinks; base "/data/wx" with name "../x" gives
        // "/data/x", which fails the prefix check.
        String base = new File(folderPath).getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator is appended so that "/data/wx2" does not pass as lying inside "/data/wx".
        if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + name);
        }
        return file;
    }


}
