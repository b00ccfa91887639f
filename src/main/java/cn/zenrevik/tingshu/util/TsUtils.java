/*
 * Loads the ts_uninstall native library on first use, maps source codes and login type numbers to
 * display labels, and wraps a native uninstall call. tryUninstall passes the app's data directory
 * and the SDK level to the native method. If that call returns a positive process id, the method
 * kills that process at once and resets the stored id to -1.
 */
package cn.zenrevik.tingshu.util;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.player.App;

public class TsUtils {


	static {
		// A load failure is only printed, so later native calls throw UnsatisfiedLinkError, which
		// tryUninstall catches as an Error.
		try {
			System.loadLibrary("ts_uninstall");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by tryUninstall and killUninstallProcess; -1 means no process is recorded.
	 */
	private static int uninstallPid = -1;

	public static String translateSource(String source){


		// Null and "" both map to "端内".
		if(TextUtils.isEmpty(source)){
			return "端内";
		}
        switch (source){
            case "13":
            case "14":
            case "15":
            case "16":
            case "18":
            case "19":
            case "20":
            case "21":
            case "22":
            case "23":
            case "24":
            case "26":
            case "x":
                return "端内";
            case "27":
                return "H5";
        }

		// Codes not listed come back unchanged; for example "25" returns "25".
		return source;
	}

	public static int tryUninstall() {
		uninstallPid = -1;
		try {
			uninstallPid = uninstall("/data/data/" + App.getInstance().getPackageName(), Build.VERSION.SDK_INT);
		} catch (Error e) {
			e.printStackTrace();
		}

		if(uninstallPid > 0){
			killUninstallProcess();
			uninstallPid = -1;
		}

		// After a positive id has been killed this returns -1; otherwise it returns the native
		// result, 0 or below, or -1 if the call threw.
		return uninstallPid;
	}

	public static void killUninstallProcess(){
		try {
			if(uninstallPid > 0){
				android.os.Process.killProcess(uninstallPid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static String getLoginTypeName(int loginType){
		switch (loginType){
			case 2:
				return "NP";
			case 3:
				return "QQ";
			case 4:
				return "SINA";
			case 5:
				return "WX";
			case 6:
				return "MOBILE";
			case 7:
				return "HUAWEI";
			case 8:
				return "CMMOBILE";
		}
		// Any type not listed, such as 1, gives the empty string.
		return "";
	}

	public static native int uninstall(String path,int sdkInt);




}
