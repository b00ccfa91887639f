/*
 * Base fragment activity with the same permission, touch and configuration forwarding as the plain
 * skin activity. It adds status bar handling that runs only when a subclass sets
 * dealStatusBarInWhiteTheme. onPostCreate makes the status bar transparent on some ROMs, creates a
 * tint manager on ROMs outside a fixed list of five, and then requests dark status bar text. Later
 * calls to setStatusBarResource and resetStatusBarResurce reuse that tint manager and the same ROM
 * checks.
 */
package com.zenrevik.skin.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.StatusBarUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.skin.core.model.SkinItem;
import lib.skin.core.listener.SkinViewHost;
import lib.skin.core.listener.SkinThemeObserver;
import lib.skin.core.util.StatusBarTintManager;

import java.util.List;

public class SkinBaseFragmentActivity extends FragmentActivity implements
		SkinThemeObserver, SkinViewHost {
	private boolean isResponseOnSkinChanging = true;
	/**
	 * Non-null only after onPostCreate ran with dealStatusBarInWhiteTheme set on a ROM that none
	 * of the five DisplayUtils checks match, and setStatusBarResource depends on it.
	 */
	private StatusBarTintManager tintManager;
	/**
	 * Must be set by a subclass before onPostCreate, for instance in onCreate, because
	 * onPostCreate reads it once. Every status bar method here returns early while it is false.
	 */
	protected boolean dealStatusBarInWhiteTheme = false;

	protected final void enableResponseOnSkinChanging(boolean param) {
		isResponseOnSkinChanging = param;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PermissionUtils.onDestroy(this);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!dealStatusBarInWhiteTheme) {
			return;
		}
		// On ColorOS from API 21 or Smartisan from API 23, the translucent flag is swapped for a
		// layout that extends under the status bar. The window draws the bar background itself,
		// and the bar color becomes 0, which is fully transparent in ARGB.
		if ((Build.VERSION.SDK_INT >= 21 && DisplayUtils.isColorOsRom())
				|| (Build.VERSION.SDK_INT >= 23 && DisplayUtils
						.isSmartisanRom())) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0);
		}

		// These five ROM checks match those in resetStatusBarResurce, so once this block runs the
		// later condition always holds: either the ROM is listed or tintManager is now set.
		if (!DisplayUtils.isMiuiRom() && !DisplayUtils.isFlymeRom()
				&& !DisplayUtils.isOppoRom() && !DisplayUtils.isColorOsRom()
				&& !DisplayUtils.isSmartisanRom()) {
			// 设置状态栏背景颜色
			tintManager = new StatusBarTintManager(SkinBaseFragmentActivity.this);
			tintManager.setTintEnabled(true);
		}
		// The no-argument form requests dark status bar text, as traced at
		// resetStatusBarResurce().
		resetStatusBarResurce();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onThemeUpdate() {
		if (!isResponseOnSkinChanging) {
			return;
		}
	}

	public void resetStatusBarResurce() {
		// Passing false selects dark text, since resetStatusBarResurce(false) ends in
		// StatusBarUtils.setDarkFont(this, true).
		resetStatusBarResurce(false);
	}

	/**
	 * 设置状态栏颜色
	 * 
	 * @param resource
	 *            颜色资源
	 */
	public void setStatusBarResource(int resource) {
		if (!dealStatusBarInWhiteTheme) {
			return;
		}
		// Takes effect only where onPostCreate created the tint manager; on the five listed ROMs,
		// or before onPostCreate, the call is silently ignored.
		if (tintManager != null) {
			tintManager.setTintResource(resource);
		}
	}

	/**
	 * @param whiteStatusBarInWhitetheme
	 *            whether to apply the light status bar style
	 */
	public void resetStatusBarResurce(boolean whiteStatusBarInWhitetheme) {
		if (!dealStatusBarInWhiteTheme) {
			return;
		}
		// Before onPostCreate on an unlisted ROM, tintManager is still null and this block is
		// skipped, so no font change happens.
		if (DisplayUtils.isMiuiRom()
				|| DisplayUtils.isFlymeRom() || DisplayUtils.isOppoRom()
				|| DisplayUtils.isColorOsRom()
				|| DisplayUtils.isSmartisanRom() || tintManager != null) {
			// The flag inverts: true gives setDarkFont(false) for light text, and false gives
			// setDarkFont(true) for dark text.
			if (whiteStatusBarInWhitetheme) {
				StatusBarUtils.setDarkFont(this, false);
			} else {
				StatusBarUtils.setDarkFont(this, true);
			}
		}
	}

	public void clearWeakReference() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The collector gets each touch twice, once before dispatch with false and once after with
		// the handled result, which is returned as is.
		EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
		boolean result = super.dispatchTouchEvent(event);
		EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, result, false);
		return result;
	}

	/**
	 * 动态添加皮肤View
	 */
	@Override
	public void dynamicAddView(View view, List<SkinItem> pDomList) {

	}

	/**
	 * 动态添加皮肤View
	 */
	@Override
	public void dynamicAddView(Context viewContext, View view,
			String attriName, int resid) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reported after super applies the configuration, matching the ordering used for the other
		// forwarded callbacks.
		EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
	}
}
