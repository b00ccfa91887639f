/*
 * Keeps the local Weex bundle up to date from a remote config. parserData parses the config and,
 * when its JS version differs from the stored download version, schedules a download of the file
 * at the config's path into diff.zip. When the download finishes, bsPatch hands the old bundle, a
 * target and the diff to BsPatch.c. On success it checks the result against its md5.json, swaps it
 * in as bundle.zip, unzips it into the Weex directory, records the new version and notifies app
 * observers. The config field is shared state between parsing and these later callbacks.
 */
package cn.zenrevik.mod.weex.offline;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.config.UrlConfig;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.mod.weex.ass.FileManager;
import cn.zenrevik.mod.weex.ass.VersionManager;
import cn.zenrevik.mod.weex.ass.WxConfig;
import cn.zenrevik.mod.weex.bean.WxConfigTotalBean;
import cn.zenrevik.mod.weex.cache.WebConfigParse;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.tingshu.fastjsonbean.Md5MapperModel;
import cn.zenrevik.base.utils.hash.HashUtils;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import framework.core.mod.url.DownloadPresenter;
import app.core.base.log.Logger;
import lib.json.parser.JsonUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import me.ele.patch.BsPatch;

public class OfflineWxHandler extends IWebDataHandler {
    public static final String TAG = "OfflineWxHandler";
    /**
     * Read once when the class loads.
     */
    public static final String WX_PACK_URL = UrlConfig.Key.WX_PACK_URL.getValue();

    /**
     * Set by parserData and read later by the scheduled download and by the success callback, so
     * those only work after a parse that returned a non-null config.
     */
    private WxConfigTotalBean config;

    @Override
    public String getUrl() {
        // The server version is preferred; the local version is used when it is null or empty.
        String version = VersionManager.getServerVersion();
        if(TextUtils.isEmpty(version)){
            version  = VersionManager.getLocalVersion();
        }
        version = DownloadPresenter.buildConfigUrl(WxConfig.getInstance().getAssertConfig().getVersion(),
                WxConfig.getInstance().getAssertConfig().getAppName(), version);
        Logger.info(TAG,"url"+ version);
        return version;
    }

    @Override
    public String getHost() {
        // Used by WebOffLineRunner as the cache key for the fetched config.
        return WX_PACK_URL + "1.1.1";
    }

    @Override
    public void parserData(byte[] datas) {
        config = WebConfigParse.parserWx(datas);
        if(config != null){
            Logger.info(TAG,"config != null");
            String version  = ConfigStore.getString("task", "wx_down_version", "");
            // A download starts when no version is stored or the stored one differs, ignoring
            // case; for example, stored "1.2" against config "1.3" triggers one, while "1.2"
            // against "1.2" does not.
            if(TextUtils.isEmpty(version)|| !version.equalsIgnoreCase(config.getJsVersion())){
                autoDownZip();
            }
        }
    }

    @Override
    protected void autoDownZip() {
        Logger.info(TAG,"autoDownZip");
        // The task reads config when it runs, not when it is posted, so a parse in between changes
        // which path is downloaded.
        ObserverManager.getInstance().post(5000, new ObserverManager.Task() {
            @Override
            public void call() {
                requestWxData(config.getPath());
            }
        });
    }

    public void requestWxData(String url) {
        Logger.info(TAG,"requestWxData"+url);
        // A null or empty path does nothing; otherwise the file always goes to the same diff.zip,
        // and completion arrives through mDownloadDelegate into downFinish.
        if (!TextUtils.isEmpty(url)) {
            File file = new File(FileManager.getTempBundleDir(),"diff.zip");
            ServiceMgr.getDownloadProxy().addTask(DownloadProxy.DownGroup.HTML, url, file.toString(), DownloadProxy.DownType.FILE, mDownloadDelegate);
        }
    }

    private void bsPatch() {
        Logger.info(TAG,"bsPatch start");
        // bundle.zip is the current bundle, temp_pages.zip the output and diff.zip the downloaded
        // file.
        final File old_file = new File(FileManager.getTempBundleDir(),"bundle.zip");
        final File new_file = new File(FileManager.getTempBundleDir(),"temp_pages.zip");
        try {
            // A failure here is only printed, and the steps below continue regardless.
            new_file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final File patch_file = new File(FileManager.getTempBundleDir(), "diff.zip");
        // If either input is missing, nothing further happens and diff.zip stays on disk.
        if(old_file.exists()&&patch_file.exists()){
            Logger.info(TAG,"file exists");
            BsPatch.c(old_file.getAbsolutePath(), new_file.getAbsolutePath(), patch_file.getAbsolutePath(), new BsPatch.c_2() {
                @Override
                public void onSuccess(String oldSource, String newTarget, String diff) {
                    Logger.info(TAG,"patch onSuccess");
                    final File new_file = new File(FileManager.getTempBundleDir(),"temp_pages.zip");
                    if(checkZipValidate(new_file)){
                        // The old bundle and the diff are deleted before the rename, so that
                        // temp_pages.zip can take the name bundle.zip.
                        FileManager.deleteFile(new File(FileManager.getTempBundleDir(),"bundle.zip"));
                        FileManager.deleteFile(new File(FileManager.getTempBundleDir(),"diff.zip"));
                        FileManager.renameFile(FileManager.getTempBundleDir(),"temp_pages.zip","bundle.zip");
                        boolean b = FileManager.unZip(new File(FileManager.getTempBundleDir(),"bundle.zip"),FileManager.getWxDir());
                        // The version is recorded and observers are told only when unzipping
                        // succeeds; if it fails, the new bundle.zip is kept but the version is
                        // unchanged.
                        if(b) {
                            VersionManager.setServerVersion(config.getJsVersion());
                            ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_APP, new ObserverManager.ObserverCallback<IAppObserver>() {
                                @Override
                                public void call() {
                                    ob.IAppObserver_WxUpdate();
                                }
                            });
                        }
                    }else{
                        // A result that fails validation is discarded together with the diff,
                        // leaving the old bundle.zip untouched.
                        FileManager.deleteFile(new File(FileManager.getTempBundleDir(),"diff.zip"));
                        FileManager.deleteFile(new File(FileManager.getTempBundleDir(),"temp_pages.zip"));
                    }
                }
                @Override
                public void onFail(String oldSource, String newTarget, String diff, Exception cause) {
                    Logger.info(TAG,"patch onFail");
                    // Removes the diff and the output but keeps bundle.zip.
                    FileManager.deleteFile(patch_file);
                    FileManager.deleteFile(new_file);
                }
            });
        }
    }

    /**
     * Reads md5.json from inside the zip, joins the md5 of each listed file in sorted order, and
     * hashes the joined string; the zip is valid only if that hash equals jsVersion. For example,
     * items "b" and "a" sort to "a","b", giving md5("ab"). A missing file, a missing entry or any
     * exception gives false.
     */
    private boolean checkZipValidate(File file){
        if (file.exists()) {
            try {
                byte[] bytes = FileManager.extractZip(file, "md5.json");
                if(bytes==null){
                    return false;
                }
                Md5MapperModel mapper = JsonUtils.parseBean(new String(bytes,"UTF-8"), Md5MapperModel.class);
                String finalMd5 = "";
                List<Md5MapperModel.Item> itemList = mapper.getFilesMd5();
                // Sorting makes the joined string independent of the order in the JSON.
                Collections.sort(itemList);

                for (Md5MapperModel.Item info : itemList) {
                    finalMd5 = finalMd5 + info.getMd5();
                }
                finalMd5 = HashUtils.md5(finalMd5);

                Logger.info(TAG,"finalMd5"+finalMd5+"mapper.getJsVersion()"+mapper.getJsVersion());
                // Exact, case-sensitive comparison, unlike the version check in parserData.
                return mapper.getJsVersion().equals(finalMd5);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void downFinish(int i, DownloadDelegate.ErrorCode errorCode, String s) {
            Logger.info(TAG,"err"+errorCode.toString()+"savePath"+s);
            // A failed download deletes the partial diff.zip, so no patch is attempted.
            if (errorCode != DownloadDelegate.ErrorCode.SUCCESS) {
                FileManager.deleteFile(new File(FileManager.getTempBundleDir(), "diff.zip"));
                return;
            }
            bsPatch();
    }
}
