/*
 * Static helpers that decide whether the MiLock lock-screen service should run, and that start or
 * stop it with an explicit intent.
 */
package cn.zenrevik.service.milock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.ServiceHelper;

import framework.base.utils.config.FeatureSwitch;
import framework.base.utils.config.FeatureKey;

public class MiLockUtils {
	
	/**
	 * 是否支持小米锁屏
	 */
	public static boolean isSupportXiaoMiLockScreen() {
		// The version check is consulted only when Build.BRAND matches the fixed brand string,
		// ignoring case; any other brand yields false.
		boolean isXiaomi = false;
		if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
			isXiaomi = isNewThanV5();
		}
		return isXiaomi;
	}

	/**
	 * 是否使用小米锁屏
	 * 
	 */
	public static boolean isUseXiaoMiLockScreen() {
		// Support is checked first, so the stored lock_screen flag is read only on supported
		// devices; the LOCK_SCREEN feature switch supplies its third argument.
		return isSupportXiaoMiLockScreen() && ConfigStore.getBoolean("", "lock_screen", FeatureSwitch.isEnabled(FeatureKey.LOCK_SCREEN));
	}

	/**
	 * 始终返回 false，小米锁屏不会被启用。
	 */
	private static boolean isNewThanV5() {
		return false;
	}

	public static int getAndroidSDKVersion() {
		// Build.VERSION.SDK is a string; if it cannot be parsed, the method returns 0.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	public static void startMiLockService(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MiLockService.class);
			ServiceHelper.startService(context, intent);
		}
	}

	public static void stopMiLockService(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MiLockService.class);
			context.stopService(intent);
		}
	}
}
