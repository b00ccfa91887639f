/*
 * Handles two system broadcasts: a package being installed and a DownloadManager download
 * finishing. After an install, it stores the book id if the package is in the recommendation map.
 * It then moves the installed package name to the end of a pipe-separated record file. After a
 * download finishes, it looks up the download info by id and removes that url from the contract.
 * It then schedules opening the downloaded APK in the system installer after the info's delay.
 */
package cn.zenrevik.tingshu.bundleapp;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.core.message.observer.ObserverManager;
import app.core.recommend.model.AppRecommManager;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.ChapterBean2;
import cn.zenrevik.tingshu.util.PushTokenUtil;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.tingshu.util.FileUtils2;
import app.core.base.log.Logger;

import java.io.File;
import java.util.Map;

public class TSBundleAppReceiver extends BroadcastReceiver {

    /**
     * Returns at once for an empty url. Otherwise it posts a task delayed by info.delay times 1000
     * (a delay of 3 becomes 3000). The task adds the url as a task again, builds a content URI for
     * the APK path derived from the url and starts ACTION_VIEW with the package-archive MIME type.
     */
    private void installApk(final DownloadModel.DownloadInfo info) {
        if (TextUtils.isEmpty(info.url))
            return;
        ObserverManager.getInstance().post(info.delay * 1000, new ObserverManager.Task() {
            @Override
            public void call() {
                try {
                    DownloadContract.getInstance().addTask(info.url, info.source);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required because the activity is started from the application
                    // context. The read grant lets the installer open the content URI.
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(PathUtils2.getUriForFile(App.getInstance(), new File(DownloadContract.getApkPath(info.url))), "application/vnd.android.package-archive");
                    App.getInstance().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onReceive(Context context, Intent intent) {
        // Does nothing below Gingerbread, in line with the TargetApi annotation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            return;

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            System.out.println("ACTION_PACKAGE_ADDED");
            // For package broadcasts, the scheme-specific part of the data URI is the package
            // name.
            final String pkg = intent.getData().getSchemeSpecificPart();
            // Runs as a posted task, so the record-file update below does not wait for the
            // recommendation lookup.
            ObserverManager.getInstance().post(new ObserverManager.Task() {
                @Override
                public void call() {
                    Map<String, ChapterBean2> map = AppRecommManager.getInstance().getAppRecommMap();
                    if (map != null && map.get(pkg) != null) {
                        ChapterBean2 recommBean = map.get(pkg);
                        PushTokenUtil.save("AppRecommInstall", recommBean.bookId);
                    }
                }
            });
            // Missing install info gives an empty name and an early return, so only packages the
            // contract knows are recorded.
            DownloadModel.InstallInfo info = DownloadContract.getInstance().getInstallInfo(pkg, true);
            String packageName = info != null ? info.pkg : "";
            if (TextUtils.isEmpty(packageName))
                return;
            Logger.debug("test1", "InstallSuccess:" + packageName + ", from:" + getSourceName(info.source));
            String content = FileUtils2.readFile(PathUtils.getDirectory(0) + File.separator + DownloadModel.INSTALL_RECORD_FILE);
            // Keeps each package once, with the newest last. Example: content "a|b|c" and package
            // "b" becomes "|a|b|c", which splits into "", "a", "b", "c". The loop skips index 0
            // and "b", leaving "|a|c". Appending "|b" and dropping the first character gives
            // "a|c|b". An empty file just stores the package name.
            if (!TextUtils.isEmpty(content)) {
                content = "|" + content;
                String[] list = content.split("\\|");
                content = "";
                for (int i = 1, len = list.length; i < len; i++) {
                    if (!list[i].equals(packageName))
                        content += "|" + list[i];
                }
                packageName = (content + "|" + packageName).substring(1);
            }
            FileUtils2.writeFile(PathUtils.getDirectory(0), DownloadModel.INSTALL_RECORD_FILE, packageName);

        } else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            System.out.println("ACTION_DOWNLOAD_COMPLETE");
            // A missing extra reads as -1, so any negative id ends processing.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id < 0)
                return;
            DownloadModel.DownloadInfo info = null;
            // While the app is running, the shared contract answers and is then cleared. Otherwise
            // a model is built from the context, can be null, and is released after the lookup.
            if (App.isRuning()) {
                info = DownloadContract.getInstance().getDownloadInfo(id, true);
                DownloadContract.getInstance().clear();
            } else {
                DownloadModel model = DownloadModel.getInstance(context);
                if (model != null) {
                    info = model.getDownloadInfo(id, true);
                    model.release(context);
                }
            }
            if (info == null || TextUtils.isEmpty(info.url))
                return;
            DownloadContract.getInstance().remove(info.url);
            Logger.debug("test1", "DownSuccess:" + info.url + ", from:" + info.source);
            installApk(info);
        }
    }

    /**
     * Maps source codes 1 to 7 to labels for the log line. Any other value gives "other".
     */
    private String getSourceName(int from) {
        String s = "other";
        switch (from) {
            case 1:
                s = "bundleapp";
                break;
            case 2:
                s = "launcher";
                break;
            case 3:
                s = "categoryfocus";
                break;
            case 4:
                s = "bookplaylist";
                break;
            case 5:
                s = "newbook";
                break;
            case 6:
                s = "categoryadvtext";
                break;
            case 7:
                s = "bookmenu";
                break;
            default:
                break;
        }
        return s;
    }

}
