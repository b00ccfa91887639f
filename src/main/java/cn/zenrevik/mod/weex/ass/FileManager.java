package cn.zenrevik.mod.weex.ass;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.core.base.log.Logger;
import cn.zenrevik.player.App;

/**
 * Where the weex page bundles are kept: "wx" in the app's files, the unpacked bundle under it, and
 * a temporary folder for archives being unpacked.
 */
public final class FileManager {
    private FileManager() {
    }

    public static File getWxDir() {
        File dir = new File(App.getInstance().getApplicationContext().getFilesDir(), "wx");
        dir.mkdirs();
        return dir;
    }

    public static File getBundleDir() {
        File dir = new File(getWxDir(), "bundle");
        dir.mkdirs();
        return dir;
    }

    /** Where an archive waits to be unpacked ("wx_temp" in the app's cache). */
    public static File getTempBundleDir() {
        File dir = new File(App.getInstance().getApplicationContext().getCacheDir(), "wx_temp");
        dir.mkdirs();
        return dir;
    }

    /** True when dir is missing or holds no file. */
    public static boolean isEmptyDir(File dir) {
        String[] names = dir == null ? null : dir.list();
        return names == null || names.length == 0;
    }

    /** Unpacks a zip archive into folder (see {@link ZipUtil#unZip}); false when it fails. */
    public static boolean unZip(File zip, File folder) {
        try {
            ZipUtil.unZip(zip.getAbsolutePath(), folder.getAbsolutePath());
            return true;
        } catch (Exception e) {
            Logger.error("FileManager", e);
            return false;
        }
    }

    /** The file's bytes; null when it can't be read. */
    public static byte[] loadLocalFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file of a weex page: a path in the bundle (such as "js/pages/home.js") under the bundle
     * folder; an address or an absolute path as it is; "" for none.
     */
    public static String getPage(String page) {
        if (page == null || page.isEmpty()) {
            return "";
        }
        if (page.startsWith("/") || page.contains("://")) {
            return page;
        }
        return new File(getBundleDir(), page).getAbsolutePath();
    }
}
