// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: reads a page bundle as text.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class WXFileUtils {
    /** The text of the file at path, or else of the asset of that name; "" when neither can be read. */
    public static String loadFileOrAsset(String path, Context context) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
