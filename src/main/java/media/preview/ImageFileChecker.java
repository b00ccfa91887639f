/*
 * Decides whether a file is a JPEG or a PNG by reading its first three bytes. toHex turns them
 * into uppercase hex, which is then matched against the known header prefixes. An empty path, a
 * missing file or a failed read gives false.
 */
package media.preview;

import com.lordaren.modular.common.base.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageFileChecker {
    /**
     * 字节数组转为大写十六进制字符串，数组为空时返回null
     */
    public static String toHex(byte[] buffer) {
        StringBuilder buf = new StringBuilder();
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0xFF maps a negative byte to 0–255. A single digit gets a leading
                // zero, so 0x0A becomes "0A" and 0xFF becomes "FF".
                String aByte = Integer.toHexString(buffer[i] & 0xFF).toUpperCase();
                if (aByte.length() < 2) {
                    buf.append(0);
                }
                buf.append(aByte);
            }

            return buf.toString();
        }

        return null;
    }

    /**
     * 根据文件头判断文件类型是不是图片
     */
    public static boolean isImageFile(String filePath) {
        if (StringUtil2.isEmpty(filePath)) return false;

        File file = new File(filePath);
        if (!file.exists()) return false;

        FileInputStream fis = null;
        String fileHead = null;
        try {
            fis = new FileInputStream(filePath);
            /**获取文件头 */
            byte[] buffer = new byte[3];
            fis.read(buffer, 0, 3);
            // A three-byte buffer always gives six hex characters, and the prefix checks below
            // compare against those.
            fileHead = toHex(buffer);
        } catch (Exception e) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        /** 判断文件类型 */
        if (StringUtil2.isEmpty(fileHead)) return false;

        if (fileHead.startsWith("FFD8FF")) {
            //jpg,jpeg
            return true;
        } else if (fileHead.startsWith("89504E")) {
            //png
            return true;
        }

        return false;
    }

}
