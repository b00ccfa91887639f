package cn.zenrevik.tingshu.bundleapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The records of the recommended apps' downloads (the system download's id, the apk's address,
 * where the recommendation was shown and the seconds to wait before its install) and installs
 * (the package and where it was recommended), kept in the app's settings so that the receiver
 * finds them when the app is not running.
 */
public class DownloadModel {
    /** The file of the app's storage that lists the installed recommended packages, "|" between them. */
    public static final String INSTALL_RECORD_FILE = "bundleapp_install_record";

    private static final String DOWNLOAD = "download_";
    private static final String INSTALL = "install_";

    private static DownloadModel instance;

    public static class DownloadInfo {
        public long id;
        public String url;
        public int source;
        public int delay;
    }

    public static class InstallInfo {
        public String pkg;
        public int source;
    }

    private final SharedPreferences records;

    private DownloadModel(Context context) {
        records = context.getSharedPreferences("bundleapp_records", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadModel getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DownloadModel(context.getApplicationContext());
        }
        return instance;
    }

    /** Lets go of the loaded records (read again by the next getInstance). */
    public void release(Context context) {
        synchronized (DownloadModel.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** The download of the system's id (null when none is recorded), its record removed with remove. */
    public DownloadInfo getDownloadInfo(long id, boolean remove) {
        String value = records.getString(DOWNLOAD + id, null);
        if (value == null) {
            return null;
        }
        if (remove) {
            records.edit().remove(DOWNLOAD + id).apply();
        }
        String[] fields = value.split(",", 3);
        DownloadInfo info = new DownloadInfo();
        info.id = id;
        info.source = Integer.parseInt(fields[0]);
        info.delay = Integer.parseInt(fields[1]);
        info.url = fields[2];
        return info;
    }

    /** Removes the download records of the address. */
    public void removeDownload(String url) {
        SharedPreferences.Editor editor = records.edit();
        for (Map.Entry<String, ?> entry : records.getAll().entrySet()) {
            if (entry.getKey().startsWith(DOWNLOAD) && String.valueOf(entry.getValue()).endsWith("," + url)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /** The install of the package (null when none is recorded), its record removed with remove. */
    public InstallInfo getInstallInfo(String pkg, boolean remove) {
        if (!records.contains(INSTALL + pkg)) {
            return null;
        }
        InstallInfo info = new InstallInfo();
        info.pkg = pkg;
        info.source = records.getInt(INSTALL + pkg, 0);
        if (remove) {
            records.edit().remove(INSTALL + pkg).apply();
        }
        return info;
    }

    public void putInstallInfo(String pkg, int source) {
        records.edit().putInt(INSTALL + pkg, source).apply();
    }
}
