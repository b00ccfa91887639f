package cn.zenrevik.mod.weex.ass;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.core.base.log.Logger;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.fastjsonbean.WxAssertConfig;

/** The built-in weex bundle in the app's assets: its description and its files. */
public final class AssetsUtil {
    private static final String TAG = "AssetsUtil";
    private static final String BUNDLE_CONFIG = "wx/zip/bundle.config";

    private AssetsUtil() {
    }

    /** The text of an asset file; "" when it cannot be read. */
    public static String getFromAssets(String fileName) {
        try (InputStream in = App.getInstance().getApplicationContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, e);
            return "";
        }
    }

    /** The built-in bundle's description; an empty one when the assets hold none. */
    public static WxAssertConfig getAssetsVersionInfo() {
        String text = getFromAssets(BUNDLE_CONFIG);
        WxAssertConfig config = TextUtils.isEmpty(text) ? null : JSON.parseObject(text, WxAssertConfig.class);
        return config == null ? new WxAssertConfig() : config;
    }

    /** Copies an asset file to target (its folder is made); false when the asset cannot be read. */
    public static boolean copyAssetsFile(String fileName, File target) {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = App.getInstance().getApplicationContext().getAssets().open(fileName);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
