/*
 * Base activity that forwards lifecycle callbacks to shared helpers. Activity results, permission
 * results and destruction go to PermissionUtils. Touch dispatch and configuration changes are
 * reported to the EventCollector singleton. Each forward comes after the superclass call, so the
 * helpers see state the framework has already updated.
 */
package com.zenrevik.skin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.zenrevik.base.utils.permission.PermissionUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.skin.core.model.SkinItem;
import lib.skin.core.listener.SkinViewHost;
import lib.skin.core.listener.SkinThemeObserver;

import java.util.List;

public class SkinBaseActivity extends Activity implements SkinThemeObserver, SkinViewHost {
	/**
	 * Starts true, and subclasses change it only through enableResponseOnSkinChanging, which is
	 * final so the way it is stored cannot be overridden.
	 */
	private boolean isResponseOnSkinChanging = true;

	protected final void enableResponseOnSkinChanging(boolean param) {
		this.isResponseOnSkinChanging = param;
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The collector hears of each touch event twice: before dispatch with a result of false,
		// and after dispatch with the real handled value, which is then returned unchanged.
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
		// Reported after super has applied the new configuration, so the collector sees the
		// activity in its updated state.
		EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
	}
}
