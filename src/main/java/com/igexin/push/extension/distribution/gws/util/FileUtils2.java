/*
 * Reads and writes local files, with two readers aimed at the shared /sdcard/libs/ directory.
 * readFile loads a whole file into memory and is reused by readLibText, which first checks storage
 * permission and then passes the bytes through ByteEncoder.decode. readStoredValue finds a .db
 * file by keyword, runs its bytes through RC4 keyed from GWSRuntimeInfo.imei and returns the
 * second '|'-separated field. Missing files and read errors come back as null or "" rather than as
 * exceptions.
 */
package com.igexin.push.extension.distribution.gws.util;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileUtils2 {

    private static final String TAG = "FileUtils";

    /**
     * With append false an existing file is truncated; any exception, including one from opening
     * the path, is swallowed, so the caller gets no signal of failure.
     */
    private static void writeFile(byte[] data, String path, boolean append) {
        FileOutputStream fos = null;
        try {
            // 创建文件输出流，第二个参数指定是否追加
            fos = new FileOutputStream(new File(path), append);
            // 写入字节数组
            fos.write(data);
        } catch (Exception ignored) {
        } finally {
            // 关闭文件输出流
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns null both when the file is absent and when reading throws, so the result alone
     * cannot tell the two apart; the existence check is written to the file log either way.
     */
    public static byte[] readFile(String f) {
        if (!new File(f).exists()) {
            GwsLogger.fileLog(TAG, " f = " + f + ", not exist.");
            return null;
        } else {
            GwsLogger.fileLog(TAG, " f = " + f + ", exist.");
        }
        FileInputStream in = null;
        ByteArrayOutputStream bos = null;
        byte[] _buf = new byte[1024];
        int l = 0;
        byte[] data = null;
        try {
            in = new FileInputStream(f);
            bos = new ByteArrayOutputStream();
            while ((l = in.read(_buf)) != -1) {
                bos.write(_buf, 0, l);
            }
            data = bos.toByteArray();
        } catch (Exception ex) {
            GwsLogger.logError(ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }

            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception ignored) {
                }
            }
        }
        return data;
    }

    public static String readStoredValue(final String keyword) {
        try {
            File libsDir = new File("/sdcard/libs/");
            if (!libsDir.exists()) {
                return null;
            }
            List<File> files = new ArrayList<>();
            // If listFiles yields null here or for a subdirectory below, the resulting
            // NullPointerException reaches the outer catch and the method returns "".
            Collections.addAll(files, libsDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matching is a substring test, so keyword "ab" accepts both "xab.db" and
                    // "abc.db"; the name must end exactly in ".db".
                    return name.contains(keyword) && name.endsWith(".db");
                }
            }));
            // Subdirectories are searched only when there is no top-level match, and only one
            // level deep.
            if (files.isEmpty()) {
                // look one level deeper, in the sub-directories
                File[] subDirs = libsDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isDirectory();
                    }
                });

                for (File subDir : subDirs) {
                    Collections.addAll(files, subDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.contains(keyword) && name.endsWith(".db");
                        }
                    }));
                }
            }
            // A missing directory gives null but an empty search gives "", so callers can
            // distinguish the two.
            if (files.isEmpty()) {
                return "";
            }
            byte[] data = null;
            InputStream in = null;
            ByteArrayOutputStream bos = null;
            byte[] mBuffer = new byte[1024];
            int len = 0;
            try {
                in = new FileInputStream(files.get(0));
                bos = new ByteArrayOutputStream();
                while ((len = in.read(mBuffer)) != -1) {
                    bos.write(mBuffer, 0, len);
                }
                data = bos.toByteArray();
                String imei = GWSRuntimeInfo.imei;
                // RC4 is symmetric, so rc4Encrypt here undoes an encryption made with the same
                // key. That key is ByteEncoder.encode of imei, or of "cantgetimei" when imei is
                // null. split takes a regex, which is why the '|' is escaped.
                String[] parts = new String(Rc4Utils.rc4Encrypt(data, ByteEncoder.encode(imei == null ? "cantgetimei" : imei))).split("\\|");
                // For "a|b|c" the result is "b"; text with no '|' yields one part and returns "".
                // An empty file makes rc4Process throw, which is logged and also ends in "".
                if (parts.length <= 1) {
                    return "";
                }
                return parts[1];
            } catch (Throwable e) {
                GwsLogger.logError(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        GwsLogger.logError(e);
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        GwsLogger.logError(e);
                    }
                }
            }
        } catch (Throwable t) {
            GwsLogger.logError(t);
        }

        return "";
    }

    public static String readLibText(String tag) {
        // Permission is checked before touching /sdcard; without it nothing is read and "" is
        // returned.
        if (!GwsUtils.hasStoragePermission(GWSRuntimeInfo.context)) {
            GwsLogger.debug(TAG, "no sdcard permission");
            return "";
        }
        byte[] data = readFile("/sdcard/libs/" + tag + ".bin");
        if (data != null) {
            // The decoded bytes become a String in the platform default charset.
            return new String(ByteEncoder.decode(data));
        }
        return "";
    }

}
