/*
 * Holds app identity values in static fields, filled by the static initializer the first time the
 * class is used. The initializer sets the package name, the version code, and the version name and
 * build number split from the package version string. It then resolves the channel id and finally
 * builds the QUA strings from all of these. The order matters: every loader looks the package up
 * by packageName, and initQua reads versionName, buildNumber and channelId. getUserAgent builds
 * its string from these values only on its first call.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.base.util.PackageUtils;
import com.lordaren.modular.common.base.util.StringUtil2;
import com.lordaren.modular.common.base.util.TrailerReader;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import channel.ChannelReader;
import app.core.AppContextHolder;
import app.core.AppContextHolder2;
import privacy.PrivacyManager;
import app.service.AppServiceProvider;

public final class AppConfig {
    /** 应用包名，static block 中初始化。 */
    public static String packageName;

    /**
     * 用户代理字符串，懒加载。
     */
    public static String userAgent;

    /**
     * The result is cached in userAgent, so later changes to qua, webFlavor or versionName do not
     * show up in it. Example: release "13", locale en_US, model "Pixel" and build id "TQ3A" give
     * "Mozilla/5.0 (Linux; U; Android 13; en-us; Pixel Build/TQ3A) AppleWebKit/533.1 (KHTML, like
     * Gecko) Mobile Safari/533.1 qua/<qua> <webFlavor>/<versionName>".
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            Locale locale = Locale.getDefault();
            StringBuilder builder = new StringBuilder();
            String androidVersion = PrivacyManager.getInstance()
                    .getPrivateInfo(IPrivacyService.PrivateInfoType.VERSION_RELEASE);
            if (androidVersion.length() > 0) {
                builder.append(androidVersion);
            } else {
                // An empty release string falls back to "1.0", so the Android token is never
                // blank.
                builder.append("1.0");
            }
            builder.append("; ");
            String language = locale.getLanguage().toLowerCase();
            builder.append(language);

            String country = locale.getCountry();
            // The dash is appended even when the country is empty, which gives for example "en-".
            builder.append("-").append(country.toLowerCase());

            // The device model is added only on release builds, whose codename is "REL".
            if ("REL".equals(Build.VERSION.CODENAME)) {
                String model = PrivacyManager.getInstance()
                        .getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL);
                if (model.length() > 0) {
                    builder.append("; ").append(model);
                }
            }

            String id = Build.ID;
            if (id.length() > 0) {
                builder.append(" Build/").append(id);
            }

            String version = String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Mobile Safari/533.1", builder);
            String qua = getQua();
            userAgent = version + " qua/" + qua + " " + webFlavor + "/" + getVersionName();
        }

        return userAgent;
    }

    public static        String  logTag = "ConfigBase";
    public static        String  qua    = "";
    public static        String  qua2   = "";
    public static        String  platform     = "";
    public static        String  buildNumber  = null;
    public static        String  versionName  = null;
    public static        int     versionCode  = 0;
    public static        String  productId    = "";
    public static        String  region       = "";
    public static        String  channelId    = "SJTX_D";
    public static        String  extraInfo    = "";
    public static        String  webFlavor    = "weband";

    static {
        Context context = AppContextHolder.INSTANCE.getApplicationContext();
        // This must be set first, because each loader below calls getPackageInfo or a source-dir
        // lookup with packageName.
        packageName = context.getPackageName();
        loadVersionCode(context);
        loadVersionInfo(context);
        loadChannelId(context);
        // 渠道号就绪后初始化 QUA
        initQua();
    }

    /**
     * 读取渠道号：依次尝试 assets/channel.ini、APK 文件尾部和 ChannelReader。
     */
    public static void loadChannelId(Context context) {
        LogUtil.info(logTag, "initChannelId");
        // During the static initializer qua is still "", so isRdmTest is false here and
        // canListenNetwork alone decides the debug case.
        if (isDebugChannel()) {
            LogUtil.info(logTag, "debug use :RDM_T");
            channelId = "RDM_T";
        } else {
            Properties channelProperties = new Properties();
            // A missing or unreadable channel.ini is only logged. The empty Properties then yields
            // "" for CHANNEL, and the APK trailer is tried next.
            try (InputStream channelStream = context.getAssets().open("channel.ini")) {
                channelProperties.load(channelStream);
            } catch (IOException e) {
                LogUtil.info(logTag, "read channel file error");
            }
            String assetChannel = channelProperties.getProperty("CHANNEL", "");
            LogUtil.info(logTag, "aseetQua qua = " + assetChannel);
            String finalChannel = "";
            if (!StringUtil2.isEmpty(assetChannel)) {
                LogUtil.info(logTag, "number qua = " + assetChannel);
                // A channel from the asset file gets an "_X" suffix, so "1001" becomes "1001_X".
                finalChannel = assetChannel + "_X";
            } else {
                String path = PackageUtils.getApplicationSourceDir(context, packageName);
                if (!StringUtil2.isEmpty(path)) {
                    try {
                        // The trailing string read from the installed APK file is used as it is,
                        // with no suffix added.
                        String readChannel = TrailerReader.readTrailingString(new File(path));
                        if (!StringUtil2.isEmpty(readChannel)) {
                            finalChannel = readChannel;
                        }
                    } catch (IOException e) {
                        LogUtil.info(logTag, e.toString());
                    }
                }
            }
            if (StringUtil2.isEmpty(finalChannel)) {
                LogUtil.info(logTag, "channelId null,try ChannelReaderUtil#getChannel!");

                // This is the last source. Only a NullPointerException from it is caught, and that
                // is logged and leaves finalChannel empty.
                try {
                    String readerChannel = ChannelReader.getChannel(context);
                    if (!StringUtil2.isEmpty(readerChannel)) {
                        // The three built-in channel names keep their exact form, and any other
                        // reader value gets "_X" appended.
                        if (!readerChannel.equals("RDM_T")
                                && !readerChannel.equals("NCHD_T")
                                && !readerChannel.equals("SJTX_D")) {
                            finalChannel = readerChannel + "_X";
                        } else {
                            finalChannel = readerChannel;
                        }
                    }
                } catch (NullPointerException e) {
                    LogUtil.warn(logTag, "ChannelReaderUtil#getChannel fail");
                    e.printStackTrace();
                }
            }
            // If every source came back empty, channelId keeps its default "SJTX_D".
            if (!StringUtil2.isEmpty(finalChannel)) {
                channelId = finalChannel;
            }
            LogUtil.info(logTag, "current channel is " + channelId);
        }
    }

    /**
     * 根据 buildNumber 与 channel 把 QUA / QUA2 拼出来。
     */
    public static void initQua() {
        // This local platform comes from the app service and hides the static platform field,
        // which this method leaves as it was.
        String platform = AppServiceProvider.getAppService().getAppKey();

        // Dev example: package version "8.5.0.dev" gives versionName "8.5.0" and buildNumber
        // "dev". That is split again into "8.5" and "0", so qua is
        // "V1_AND_<platform>_8.5_0_<channel>".
        if (buildNumber.contains("dev")) { // 开发版本：versionName 在最后一个点处拆开拼接
            String versionTemp2 = versionName.substring(0, versionName.lastIndexOf('.'));
            String versionBZName = versionName.substring(versionName.lastIndexOf('.') + 1);
            qua = "V1_AND_" + platform
                    + "_" + versionTemp2
                    + "_" + versionBZName
                    + "_" + channelId;
        } else {
            // Example: "8.5.0.1234" with channel "RDM_T" gives
            // "V1_AND_<platform>_8.5.0_1234_RDM_T".
            qua = "V1_AND_" + platform
                    + "_" + versionName
                    + "_" + buildNumber
                    + "_" + channelId;
        }
        LogUtil.info(logTag, "QUA = " + qua);

        // webFlavor is replaced here, so getUserAgent carries this value only if its first call
        // comes after initQua.
        webFlavor = AppServiceProvider.getAppService().getAppChannel();

        // Example: "AND_<platform>_8.5.0", which becomes "AND_<platform>_8.5.0_RDM" for a channel
        // such as "RDM_T".
        qua2 = "AND_" + platform + "_" + versionName;
        if (channelId.startsWith("RDM")) {
            qua2 += "_RDM";
        }

    }

    /**
     * 是否使用调试渠道。
     */
    public static boolean isDebugChannel() {
        return isRdmTest() || AppContextHolder2.canListenNetwork();
    }

    public static boolean isNchd() {
        // True for example once qua was built with the channel "NCHD_T".
        return qua.contains("NCHD");
    }

    public static void loadVersionInfo(Context context) {
        try {
            // The version string is split at its last dot: "8.5.0.1234" gives versionName "8.5.0"
            // and buildNumber "1234".
            String versionTemp = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            versionName = versionTemp.substring(0, versionTemp.lastIndexOf('.'));
            buildNumber = versionTemp.substring(versionTemp.lastIndexOf('.') + 1, versionTemp.length());
        } catch (Exception e) {
            // A lookup failure, or a version with no dot (lastIndexOf gives -1 and substring
            // throws), is only logged, and both fields stay null.
            LogUtil.error(logTag, e.getMessage(), e);
        }
    }

    public static boolean isRdmTest() {
        // Reads qua, so it is true only after initQua has run with a channel ending in "RDM_T".
        return qua.endsWith("RDM_T");
    }

    public static String getRegion() {
        return region;
    }

    public static String getBuildNumber() {
        return buildNumber;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        return channelId;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static String getQua() {
        return qua;
    }

    public static String getQua2() {
        return qua2;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getPlatform() {
        return platform;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void loadVersionCode(Context context) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // If the package is not found, versionCode stays 0.
            AppConfig.versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
