package cn.zenrevik.mod.weex.ass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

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

    /** Deletes the file (a missing one is no fault). */
    public static void deleteFile(File file) {
        if (file.exists() && !file.delete()) {
            Logger.error("FileManager", "can't delete " + file);
        }
    }

    /** Renames the file from to the name to, both in dir. */
    public static boolean renameFile(File dir, String from, String to) {
        return new File(dir, from).renameTo(new File(dir, to));
    }

    /** The bytes of the archive's entry name; null when it has none or can't be read. */
    public static byte[] extractZip(File zip, String name) {
        try (ZipFile file = new ZipFile(zip)) {
            ZipEntry entry = file.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = file.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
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
