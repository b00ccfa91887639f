/*
 * Writes one file as the single entry of a new zip archive. zipFileInto calls zipFileWithEntry
 * with no entry name, which opens the source and destination streams and lets writeEntry copy the
 * bytes through a shared buffer. On any failure the destination is deleted and false is returned;
 * closeQuietly closes both streams while ignoring errors. Each method can be short-circuited by a
 * SwordSwitches bit and SwordProxy.
 */
package app.archive2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.archive.FileUtils2;

public class ZipWriter {

    public static void writeEntry(String name, InputStream in, ZipOutputStream out, byte[] buffer) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        // In this void method the proxy's supported flag alone decides whether to return early
        // without writing.
        if (switches1 != null && (switches1[545] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{name, in, out, buffer}, null, 4361).isSupported) {
            return;
        }
        // A null buffer is replaced with a 2048-byte one.
        if (null == buffer) {
            buffer = new byte[2048];
        }
        ZipEntry zEntry = new ZipEntry(name);
        // The entry is left open after the copy; the caller's close of the stream finishes it.
        out.putNextEntry(zEntry);
        int count;
        // Copies until read returns -1 at end of stream.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }

    public static boolean zipFileWithEntry(File srcFile, File destFile, String entryName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[543] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{srcFile, destFile, entryName}, null, 4349);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null arguments or a missing source give false without creating the destination.
        if (null == srcFile || null == destFile)
            return false;
        if (!srcFile.exists())
            return false;
        BufferedInputStream bin = null;
        ZipOutputStream zout = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(srcFile));

            // FileOutputStream creates destFile or truncates an existing one.
            zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
            byte[] buffer = new byte[2048];
            // With no entry name the source's own name is used, so "app.log" is stored as entry
            // "app.log".
            writeEntry(null == entryName ? srcFile.getName() : entryName, bin, zout, buffer);
            // Closing zout finishes the entry and writes the zip directory.
            zout.close();
            return true;
        } catch (Throwable e) {
            // Throwable catches errors as well as exceptions; the partly written archive is
            // deleted through FileUtils2.
            FileUtils2.INSTANCE.deleteFileOnly(destFile);
            return false;
        } finally {
            closeQuietly(bin);
            // Releases zout when the copy or the close above failed.
            closeQuietly(zout);
        }
    }

    public static boolean zipFileInto(File srcFile, File destFile) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[543] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{srcFile, destFile}, null, 4347);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null entry name makes the entry take the source file's name.
        return zipFileWithEntry(srcFile, destFile, null);
    }

    public static void closeQuietly(Closeable cls) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[547] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(cls, null, 4384).isSupported) {
            return;
        }
        // Null is allowed; any failure from close is swallowed.
        if (null != cls) {
            try {
                cls.close();
            } catch (Throwable e) {
                // Ignored.
            }
        }
    }
}
