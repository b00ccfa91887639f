/*
 * Computes a file's SHA-1 digest by streaming the file through MessageDigest in 1 KB chunks.
 * hashFile wraps the resulting string in HashResult together with the HASH_SHA1 type code. Any
 * read or digest error is logged and becomes an empty hash string rather than an exception.
 */
package app.upload4;

import com.tencent.component.utils.LogUtil;

import media.preview.ImageFileChecker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 计算文件的hash
 */
public class FileUtils2 {
    /** HASH SHA1 */
    public static final int HASH_SHA1 = 2;

    /**
     * Pairs a hash string with the numeric type of the algorithm that produced it; hashFile always
     * sets the type to HASH_SHA1, that is 2.
     */
    public static class HashResult {
        public HashResult(int type, String hash) {
            this.type = type;
            this.hash = hash;
        }

        public int type;
        public String hash;

        public String getHash() {
            return hash;
        }

    }


    /**
     * 计算文件的sha1
     */
    public static String computeSha1(File file) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            int len = 0;
            MessageDigest sha1;
            sha1 = MessageDigest.getInstance("SHA-1");
            // The loop ends only when read returns -1; a 2500-byte file could be read as 1024,
            // 1024 and 452 bytes before that.
            while (len != -1) {
                len = in.read(buf);
                if (len > 0) {
                    sha1.update(buf, 0, len);
                }
            }
            // digest() completes the hash, and its bytes are passed through ImageFileChecker.toHex
            // to produce the returned string.
            return ImageFileChecker.toHex(sha1.digest());
        } catch (Exception e) {
            LogUtil.c("FileUtils", "compute sha1 error:", e);
        } finally {
            if (in != null) {
                try {
                    // Closing in finally releases the file on both the success and the error path;
                    // a failed close is only logged and does not change the returned value.
                    in.close();
                } catch (Exception e) {
                    LogUtil.c("FileUtils","input stream close error:",e);
                }
            }
        }
        return "";
    }

    /**
     * 计算文件的hash,默认使用sha1
     */
    public static HashResult hashFile(File file) {
        return new HashResult(HASH_SHA1, computeSha1(file));
    }
}
