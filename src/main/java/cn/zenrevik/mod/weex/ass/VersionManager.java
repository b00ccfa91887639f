/*
 * Keeps the extracted JS bundle in step with the version shipped in assets, saving the local and
 * downloaded version strings in ConfigStore under the "task" group. prepareJsBundle compares the
 * stored local version with the asset config's JS version. When they differ, transferInsideBundle
 * copies the bundled zip to the temp dir and unzips it into the wx dir. It then records the asset
 * JS version as local and clears the server version.
 */
package cn.zenrevik.mod.weex.ass;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigStore;

import java.io.File;
import java.util.Date;

public class VersionManager {


    /**
     * The bundle is restored only when the wx directory is empty; the context argument is not
     * read.
     */
    private void checkBundleDir(Context context){

        if(FileManager.isEmptyDir(FileManager.getWxDir())){
            transferInsideBundle();
        }
    }


    public static String getLocalVersion(){
        return ConfigStore.getString("task","wx_local_version","");
    }

    public static String getServerVersion(){
        return ConfigStore.getString("task","wx_down_version","");
    }

    public static String getWxVersion() {
        return AssetsUtil.getAssetsVersionInfo().getVersion();
    }

    // Re-extracts the bundled js when the stored version differs; returns elapsed milliseconds.
    public static long prepareJsBundle(){
        Date start= new Date();
        String jsverison = WxConfig.getInstance().getAssertConfig().getJsVersion();
        String localVersion = getLocalVersion();
        // An empty stored value, as on first run, forces extraction; the match ignores case, so
        // "1.2.A" and "1.2.a" count as equal and nothing is copied.
        if(TextUtils.isEmpty(localVersion) || !localVersion.equalsIgnoreCase(jsverison)){
            transferInsideBundle();
        }
        Date end = new Date();
        // Wall-clock time, so it includes any copy and unzip done above.
        return end.getTime()-start.getTime();
    }

    public static void setLocalVersion(String version){
        ConfigStore.setString("task","wx_local_version",version,false);
    }

    public static void setServerVersion(String version){
        ConfigStore.setString("task","wx_down_version",version,false);
    }

    public static void setVersionNum(String version){
        ConfigStore.setString("task","wx_version_num",version,false);
    }

    private static void transferInsideBundle(){
        AssetsUtil.copyAssetsFile("wx/zip/bundle.zip", new File(FileManager.getTempBundleDir(), "bundle.zip"));
        FileManager.unZip(new File(FileManager.getTempBundleDir(), "bundle.zip"), FileManager.getWxDir());
        // The version is read fresh from AssetsUtil here, not from the WxConfig cached copy.
        setLocalVersion(AssetsUtil.getAssetsVersionInfo().getJsVersion());
        setServerVersion("");
    }

}
