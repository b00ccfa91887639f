/*
 * Detects the device maker and system variant from the manufacturer string, system build
 * properties and a_2 and b_2 checks. Huawei detection first excludes Honor devices. It then
 * accepts either an EMUI version string whose number after an underscore is at least 3, or an EMUI
 * API level of at least 8. Xiaomi is matched by manufacturer or by any MIUI property, and Vivo by
 * manufacturer alone.
 */
package com.tencent.component.thirdpartypush.utils;

import android.content.Context;
import android.text.TextUtils;

import bc.b_2;

import com.tencent.component.thirdpartypush.Global;
import com.lordaren.modular.component.privacy.PrivateInfoStatic;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vb.a_2;

public class ModelHelper {

    private static final String TAG = "ModelHelper";

    private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    @SuppressWarnings("ConstantConditions")
    public static String getEmuiVersion() {
        try {
            // android.os.SystemProperties is reached by reflection. Because get is static, the
            // receiver passed to invoke is ignored.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            //noinspection JavaReflectionMemberAccess
            Method get = clz.getDeclaredMethod("get", String.class);
            String emuiVersion = (String) get.invoke(clz, "ro.build.version.emui");
            LogUtils.i(TAG, "get EMUI version is:" + emuiVersion);
            // A null or empty value falls through to the empty-string return, the same result as
            // any caught exception.
            if (!TextUtils.isEmpty(emuiVersion)) {
                return emuiVersion;
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            LogUtils.e(TAG, " getEmuiVersion wrong, NullPointerException");
        } catch (Exception e) {
            LogUtils.e(TAG, " getEmuiVersion wrong");
        }
        return "";
    }

    public static boolean isEMUIOver3() {
        boolean isOver3 = false;
        try {
            int emuiLevel = 0;
            BuildProperties prop = BuildProperties.newInstance();
            String emuiVersionCode = prop.getProperty(KEY_EMUI_VERSION_CODE, null);
            if (emuiVersionCode != null) {
                emuiLevel = Integer.parseInt(emuiVersionCode);
                LogUtils.i(TAG, "huawei emui level:" + emuiLevel);
            }
            // This is true only when the property exists and parses to 8 or more, e.g. "9" gives
            // true and "7" gives false. A non-numeric value throws NumberFormatException, which
            // propagates to the caller.
            isOver3 = emuiVersionCode != null && emuiLevel >= 8;
        } catch (final IOException e) {
        }
        return isOver3;
    }

    public static boolean isHonor() {
        Context context = Global.getContext();
        // Two things are required: the manufacturer name HONOR, in any case, and a true result
        // from b_2.c().a(context).
        return PrivateInfoStatic.getManufacturer().equalsIgnoreCase("HONOR") && b_2.c().a(context);
    }

    public static boolean isHuaWei() {
        // This log call already runs isEMUIOver3, so the properties are read again at the return.
        LogUtils.i(TAG, "manufacture: " + PrivateInfoStatic.getManufacturer() + " isEMUIOver3: " + isEMUIOver3());
        if (isHonor()) {
            return false;
        }

        String emuiVersion = getEmuiVersion();
        int version_pre_mum = 0;
        if (!TextUtils.isEmpty(emuiVersion)) {
            version_pre_mum = matcher(emuiVersion);
            LogUtils.i(TAG, "emui version_pre_mum:" + version_pre_mum);
        }
        return (version_pre_mum >= 3 || isEMUIOver3());
    }

    public static boolean isMIUI() {
        boolean flag = false;
        try {
            BuildProperties prop = BuildProperties.newInstance();
            // One present MIUI property is enough. An IOException leaves flag false.
            flag = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
        }
        return flag;
    }

    public static boolean isXiaoMi() {
        LogUtils.i(TAG, "manufacture: " + PrivateInfoStatic.getManufacturer() + " isMIUI: " + isMIUI());
        return PrivateInfoStatic.getManufacturer().equalsIgnoreCase("Xiaomi") || isMIUI();
    }

    public static int matcher(String emiVersion) {
        // [\\w]+ also matches underscores and backtracks, so "A_1_23" yields 23, the digits after
        // the last underscore, while "EmotionUI_9.1" yields 9.
        String regex = "[\\w]+_([\\d]+)";
        Pattern emuiPrefixPattern = Pattern.compile(regex);
        Matcher m = emuiPrefixPattern.matcher(emiVersion);
        while (m.find()) {
            // The first match is returned, and -1 means no match. A digit run too long for an int
            // makes Integer.valueOf throw NumberFormatException.
            int version = Integer.valueOf(m.group(1));
            return version;
        }
        return -1;
    }

    public static boolean isManufacturer(String manufacturer) {
        return PrivateInfoStatic.getManufacturer().equalsIgnoreCase(manufacturer);
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isOppo() {
        // This uses the same a_2.o check that OppoPushManager runs, not the manufacturer name.
        return a_2.o(Global.getContext());
    }


}
