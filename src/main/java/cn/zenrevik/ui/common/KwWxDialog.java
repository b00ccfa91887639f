/*
 * A full-screen, transparent dialog that hosts one Weex page inside the fl_container layout. Each
 * show() builds a new Weex instance bound to MainActivity. It loads the page named by initBean,
 * passing a config map of screen and layout metrics. On dismissal it first tells Weex event
 * observers that the dialog closed, then destroys the instance and detaches its container.
 * initBean must be set before show(), or nothing is rendered.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.core.observers.WxEventObserver;
import cn.zenrevik.mod.weex.ass.FileManager;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.MainControl;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import core.common.ui.dialog.DialogManager;

import java.util.HashMap;
import java.util.Map;

public class KwWxDialog extends KwDialog implements IWXRenderListener {
	public final String TAG = "KwWxDialog";
	public WxPageInitParaBean initBean;

	public KwWxDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		getWindow().setBackgroundDrawableResource(R.color.kw_common_cl_transparent);
		mPushType = 4;
		setContentView(R.layout.fragment_commen);
		findViewById(R.id.fl_content).setBackgroundColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_transparent));
		// Observers hear the close event before the Weex instance is destroyed and its view
		// removed.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				notifyWxDialogCloseEvent();
				releaseWX();
			}
		});
	}

	private WXSDKInstance mWXSDKInstance;
	private RenderContainer mRenderContainer;

	/**
	 * Does nothing when there is no instance. The field is nulled, so a second call, such as a
	 * dismiss after a re-show, has no effect.
	 */
	private void releaseWX() {
		if(mWXSDKInstance==null) {
			return;
		}
		DialogManager.getInstance().unregister(mWXSDKInstance.getInstanceId());
		mWXSDKInstance.onActivityDestroy();
		mWXSDKInstance = null;
		// The container is removed only when an instance existed, because the early return skips
		// this block.
		if(mRenderContainer!=null) {
			((FrameLayout) findViewById(R.id.fl_container)).removeView(mRenderContainer);
			mRenderContainer = null;
		}
	}

	/**
	 * Returns early on a null bean or when there is no MainActivity. Any instance already showing
	 * is then kept, because releaseWX is never reached.
	 */
	private void initWX(WxPageInitParaBean initBean) {
		if(initBean==null) {
			return;
		}

		if(MainActivity.getInstance()==null) {
			return;
		}

		// Releasing first keeps this dialog down to one registered instance and one render
		// container.
		releaseWX();
		mWXSDKInstance = new WXSDKInstance(MainActivity.getInstance());
		mWXSDKInstance.onActivityCreate();
		//记录mWxSDKInstance实例标识
		DialogManager.getInstance().register(mWXSDKInstance.getInstanceId(), this);
		RenderContainer rc = new RenderContainer(MainActivity.getInstance());
		mRenderContainer = rc;
		mWXSDKInstance.setRenderContainer(rc);
		mWXSDKInstance.registerRenderListener(this);
		mWXSDKInstance.setTrackComponent(true);
		FrameLayout fl = (FrameLayout) findViewById(R.id.fl_container);
		fl.addView(rc);
		String page = FileManager.getPage(initBean.getPage());
		Logger.debug(TAG, page);

		Map<String, Object> option = null;
		Map<String, Object> commentConfig = WxDataUtil.getCommentConfig();
		// A null or empty params string is sent as "", so the page always gets a urlParam key.
		commentConfig.put("urlParam", TextUtils.isEmpty(initBean.getParams()) ? "" : initBean.getParams());
		commentConfig.put("scale", DisplayUtils.scale);
		commentConfig.put("title_dp", BaseFragment.TITLE_BAR_DP);
		final MainControl mainControll = MainActivity.getInstance().getMainControll();
		// When tabType is 1 the play tab height is 50 dp. Any other value, or no MainControl,
		// gives 62.
		if (mainControll != null && mainControll.tabType == 1) {
			commentConfig.put("play_tab_dp", 50);
		} else {
			commentConfig.put("play_tab_dp", 62);
		}
		commentConfig.put("screenWidth", DisplayUtils.screenWidth);
		commentConfig.put("screenHeight", DisplayUtils.screenHeight);
		option = new HashMap<>();
		// The page receives the config under "kweex" and the resolved page string under
		// "bundleUrl".
		option.put("kweex", commentConfig);
		option.put("bundleUrl", page);
		jump2WxPage(page, option);
	}

	private void jump2WxPage(String url, Map option) {
		// MainActivity is checked again because the render calls below use it for the package name
		// and file loading.
		if(MainActivity.getInstance()==null) {
			return;
		}

		// A page string starting with "wx" is read from a file or asset and rendered as source.
		// Any other string is loaded by renderByUrl. Both paths render with APPEND_ASYNC.
		if (url.startsWith("wx")) {
			String appCode2 = WXFileUtils.loadFileOrAsset(url, MainActivity.getInstance());
			mWXSDKInstance.render(MainActivity.getInstance().getPackageName(), appCode2, option, null, WXRenderStrategy.APPEND_ASYNC);
		} else {
			mWXSDKInstance.setBundleUrl(url);
			mWXSDKInstance.renderByUrl(MainActivity.getInstance().getPackageName(), url, option, "", WXRenderStrategy.APPEND_ASYNC);
		}
	}

	/**
	 * All four render callbacks are empty, so render success, refresh and exceptions are not acted
	 * on here.
	 */
	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

	}

	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

	}

	@Override
	public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

	}

	@Override
	public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

	}

	/**
	 * 通知weex,悬浮窗关闭
	 */
	private void notifyWxDialogCloseEvent() {
		// The payload is wrapped with code 0 and an empty message before it is delivered to each
		// WxEventObserver.
		final Map<String,Object> dataMap = new HashMap<>();
		dataMap.put("eventDes", "closeWxDialog");
		dataMap.put("eventId", 1);
		ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_WX_EVENT_NOTIFY, new ObserverManager.ObserverCallback<WxEventObserver>() {
			@Override
			public void call() {
				ob.onEvent(WxDataUtil.buildNormalMapBackJsJson(0,"",dataMap));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		super.show();
		// The window is stretched to full size with zero decor padding only when realShow is true.
		if(realShow) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().getDecorView().setPadding(0, 0, 0, 0);
			getWindow().setAttributes(lp);
		}
		// Runs on every show(), even when realShow is false. Each call replaces the previous Weex
		// instance and render container in fl_container with new ones.
		initWX(initBean);
	}
}
