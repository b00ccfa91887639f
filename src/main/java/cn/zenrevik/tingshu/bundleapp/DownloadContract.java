package cn.zenrevik.tingshu.bundleapp;

import android.content.pm.PackageInfo;

import java.io.File;

import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.player.App;

/**
 * The recommended apps' downloads while the app runs: the downloaded apks in the download folder,
 * and their records in {@link DownloadModel}.
 */
public final class DownloadContract {
    private static final DownloadContract INSTANCE = new DownloadContract();

    private DownloadModel model;

    private DownloadContract() {
    }

    public static DownloadContract getInstance() {
        return INSTANCE;
    }

    private synchronized DownloadModel model() {
        if (model == null) {
            model = DownloadModel.getInstance(App.getInstance());
        }
        return model;
    }

    /** The file that the apk of the address is downloaded to. */
    public static String getApkPath(String url) {
        return PathUtils.getDirectory(21) + "app_" + Integer.toHexString(url.hashCode()) + ".apk";
    }

    /**
     * The downloaded apk of the address goes to its install: its package is recorded with where it
     * was recommended, which the package's install reports.
     */
    public void addTask(String url, int source) {
        PackageInfo apk = App.getInstance().getPackageManager().getPackageArchiveInfo(getApkPath(url), 0);
        if (apk != null && new File(getApkPath(url)).isFile()) {
            model().putInstallInfo(apk.packageName, source);
        }
    }

    public DownloadModel.InstallInfo getInstallInfo(String pkg, boolean remove) {
        return model().getInstallInfo(pkg, remove);
    }

    public DownloadModel.DownloadInfo getDownloadInfo(long id, boolean remove) {
        return model().getDownloadInfo(id, remove);
    }

    /** Lets go of the loaded records. */
    public synchronized void clear() {
        if (model != null) {
            model.release(App.getInstance());
            model = null;
        }
    }

    /** The download of the address is over: its records go. */
    public void remove(String url) {
        model().removeDownload(url);
    }
}
