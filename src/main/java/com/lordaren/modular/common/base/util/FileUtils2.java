package com.lordaren.modular.common.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.AppContextHolder2;

/**
 * The app's saved pictures: its picture folder and copies into the system album.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The app's own picture folder (made when missing), without a trailing separator. */
    public static String getImageDir() {
        Context context = AppContextHolder2.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Creates the file, with its missing folders, when it is not there; null when that fails. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** The folder (made when missing) where reports that could not be sent wait to be sent again. */
    public static String getFailedCacheDir() {
        File dir = new File(AppContextHolder2.getContext().getFilesDir(), "report_failed");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The file in {@link #getFailedCacheDir()} that a report that could not be sent is added to. */
    public static String getFailedCachePath() {
        return getFailedCacheDir() + File.separator + "failed_data";
    }

    /** Tells the media scanner about a written file so galleries list it. */
    public static void notifyFileSaved(String path) {
        MediaScannerConnection.scanFile(AppContextHolder2.getContext(), new String[]{path}, null, null);
    }

    /**
     * Copies an image file into the system album under the given name. With overwrite false, an
     * album picture of that name already there counts as saved. False when the file cannot be
     * read or the album refuses it.
     */
    public static boolean saveImageToAlbum(String name, File file, Context context, boolean overwrite) {
        if (file == null || !file.exists() || context == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                if (!overwrite) {
                    try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DISPLAY_NAME + "=? AND "
                                    + MediaStore.Images.Media.RELATIVE_PATH + "=?",
                            new String[]{name, Environment.DIRECTORY_PICTURES + File.separator}, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            return true;
                        }
                    }
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    return out != null && copy(file, out);
                }
            }
            File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!album.exists() && !album.mkdirs()) {
                return false;
            }
            File target = new File(album, name);
            if (target.exists() && !overwrite) {
                return true;
            }
            boolean copied;
            try (OutputStream out = new FileOutputStream(target)) {
                copied = copy(file, out);
            }
            if (copied) {
                notifyFileSaved(target.getAbsolutePath());
            }
            return copied;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean copy(File file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
