/*
 * Shows a share settings screen with one row for Sina Weibo and one for Qzone, each holding a
 * check image and an account name read from the "cb_status_mark" preferences. When the view is
 * created, stored flags and expiry values decide which rows start checked, and the two status
 * fields keep that choice. Tapping an unchecked row runs a login check and then starts that
 * platform's authorization. Tapping a checked row asks for confirmation, then removes the stored
 * authorization and unchecks the row. The fragment attaches as an OAuth observer in its
 * constructor and detaches in onDestroy, so success and name callbacks can update the rows in
 * between.
 */
package cn.zenrevik.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.core.observers.AuthObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.share.ShareUtils;
import cn.zenrevik.ui.userinfo.OAuthManager;
import cn.zenrevik.ui.userinfo.SinaAuthListener;
import cn.zenrevik.ui.userinfo.TencentOAuthUiListener;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.tauth.Tencent;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import skin.loader.base.manager.ButtonStateManager;

public class ShareSettingFragment extends BaseFragment implements View.OnClickListener, AuthObserver {

	private static final String TAG = "ShareSettingFragment";
	/**
	 * Flags passed to getCheckedStatus, refreshName and refreshView; only OAUTH_SINA and
	 * OAUTH_TENCENT_QZONE have cases there, so OAUTH_TENCENT_WEIBO yields false or no change.
	 */
	public static final int OAUTH_SINA = 1;// 授权新浪微博
	public static final int OAUTH_TENCENT_WEIBO = 2;// 授权腾讯微博
	public static final int OAUTH_TENCENT_QZONE = 3; // 提权qq空间
	private SsoHandler mSsoHandler;
	private TencentOAuthUiListener tencentOAuthUiListener;
	private TextView mSinaName;
	private TextView mQzoneName;
	private ImageView mCbSina;
	private ImageView mCbTencentQzone;
	/**
	 * Whether each row currently counts as authorized; onClick reads these to choose between
	 * starting authorization and offering removal, and getCheckedStatus and refreshView set them.
	 */
	private boolean SINA_STATUS = false;
	private boolean QZONE_STATUS = false;
	private SharedPreferences pref;
	private Activity mActivity;

	public ShareSettingFragment(){
		ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_OAUTH, this);
	}
	/**
	 * For Sina, requires the "sina_weibo" flag and a "sina_weibo_expires" time in milliseconds
	 * later than now: a value one hour ahead gives true, while a missing value reads as 0 and
	 * gives false. When a platform's flag is false, the method returns false without touching its
	 * status field.
	 */
	private boolean getCheckedStatus(int flag) {
		String time;
		switch (flag) {
			case OAUTH_SINA:
				if (pref.getBoolean("sina_weibo", false)) {
					SINA_STATUS = (Long.valueOf(pref.getLong("sina_weibo_expires", 0l)) > System
							.currentTimeMillis());
					return SINA_STATUS;
				} else {
					return false;
				}
			case OAUTH_TENCENT_QZONE:
				if (pref.getBoolean("tencent_qzone", false)) {
					time = pref.getString("tencent_qzone_expires", "0");
					// The stored string is treated as seconds added to the current time, so the
					// check passes whenever it parses to a positive number: "7200" gives now plus
					// 7,200,000 ms, while "0" or a missing value gives false.
					try {
						Long Time = System.currentTimeMillis() + Long.parseLong(time) * 1000;
						QZONE_STATUS = Time > System.currentTimeMillis();
					} catch (NumberFormatException e) {
						QZONE_STATUS = false;
					}
					return QZONE_STATUS;
				} else {
					return false;
				}
		}
		return false;
	}

	/**
	 * Sets each row's check image from getCheckedStatus and, for an authorized row, fills in the
	 * stored name; it needs pref and the views, so it runs at the end of onCreateView.
	 */
	private void init() {
		if (getCheckedStatus(OAUTH_SINA)) {
			mCbSina.setBackgroundResource( R.drawable.checkbox_checked);
			ButtonStateManager.getInstance().apply(mCbSina);
			refreshName(OAUTH_SINA);
		} else {
			// Clears any color filter on the image before showing the unchecked drawable.
			mCbSina.setColorFilter(null);
			mCbSina.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.checkbox_unchecked));
		}

		if (getCheckedStatus(OAUTH_TENCENT_QZONE)) {
			mCbTencentQzone.setBackgroundResource( R.drawable.checkbox_checked);
			ButtonStateManager.getInstance().apply(mCbTencentQzone);
			refreshName(OAUTH_TENCENT_QZONE);
		} else {
			mCbTencentQzone.setColorFilter(null);
			mCbTencentQzone.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.checkbox_unchecked));
		}
	}

	/**
	 * Shows the stored account name; an absent preference shows an empty string.
	 */
	private void refreshName(int flag) {
		switch (flag) {
			case OAUTH_SINA:
				String sinaName = pref.getString("sinaname", "");
				mSinaName.setText(sinaName);
				break;
			case OAUTH_TENCENT_QZONE:
				String qzoneName = pref.getString("qzonename", "");
				mQzoneName.setText(qzoneName);
				break;
		}
	}

	/**
	 * Applies an authorization result to a row and keeps its status field in step. A failure also
	 * blanks the name, while success leaves the name to IOAuthObserver_OnGetName.
	 */
	private void refreshView(int flag, boolean success) {
		switch (flag) {
			case OAUTH_SINA:
				if (success) {
					mCbSina.setBackgroundResource( R.drawable.checkbox_checked);
					ButtonStateManager.getInstance().apply(mCbSina);
				} else {
					mCbSina.setColorFilter(null);
					mCbSina.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.checkbox_unchecked));
					mSinaName.setText("");
				}
				SINA_STATUS = success;
				break;
			case OAUTH_TENCENT_QZONE:
				if (success) {
					mCbTencentQzone.setBackgroundResource( R.drawable.checkbox_checked);
					ButtonStateManager.getInstance().apply(mCbTencentQzone);
				} else {
					mCbTencentQzone.setColorFilter(null);
					mCbTencentQzone.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.checkbox_unchecked));
					mQzoneName.setText("");
				}
				QZONE_STATUS = success;
				break;
		}
	}

	/**
	 * Called once a platform's name is available; type "sina" or "qzone" selects the row, any
	 * other value is ignored, and type must not be null because equals is called on it.
	 */
	@Override
	public void IOAuthObserver_OnGetName(String type) {
		if (type.equals("sina")) {
			refreshName(OAUTH_SINA);
		} else if (type.equals("qzone")) {
			refreshName(OAUTH_TENCENT_QZONE);
		}
	}

	/**
	 * Marks the row checked without reloading its name.
	 */
	@Override
	public void IOAuthObserver_OnSuccess(String type) {
		if (type.equals("sina")) {
			refreshView(OAUTH_SINA, true);
		} else if (type.equals("qzone")) {
			refreshView(OAUTH_TENCENT_QZONE, true);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}


	@Override
	public void Resume() {
		super.Resume();
		AppInfo.updateActivityState();
	}


	/**
	 * The final EventCollector call reports every click on the rows, and each dialog's confirm
	 * button reports its own click separately.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sina_share_layout:
			if (!SINA_STATUS) {
				// Authorization starts only after LoginGuard calls onPassed; a null handler or
				// Tencent instance from OAuthManager means nothing happens.
				LoginGuard.check(new LoginGuard.FragmentCallback() {
					@Override
					public void onPassed() {
						mSsoHandler = OAuthManager.createSsoHandler();
						if (mSsoHandler != null) {
							mSsoHandler.authorize(new SinaAuthListener(OAUTH_TENCENT_WEIBO));
						}
					}
				});
			} else {
				String name =getResources().getString(R.string.sina_tip);
				KeyboardUtils.showConfirmDialog(mActivity,R.string.alert_title_oauth_tip, R.string.alert_confirm,new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						// Removes the stored authorization under this key through ShareUtils, then
						// unchecks the row and sets SINA_STATUS false so the next tap starts
						// authorization again.
						ShareUtils.removeAuth(mActivity,"com_weibo_sdk_android");
						refreshView(OAUTH_SINA, false);
						EventCollector.getInstance().onViewClicked(v);
					}
				}, R.string.alert_cancel, null,getResources().getString(R.string.alert_msg_oauth_tip,name));
			}
			break;

		case R.id.qzone_share_layout:
			if (!QZONE_STATUS) {
				LoginGuard.check(new LoginGuard.FragmentCallback() {
					@Override
					public void onPassed() {
						Tencent tencent = OAuthManager.createTencent();
						if (tencent != null) {
							tencent.login(mActivity, "all", tencentOAuthUiListener = new TencentOAuthUiListener(OAUTH_TENCENT_WEIBO));
						}
					}
				});
			} else {
				String name =getResources().getString(R.string.qzone_tip);
				KeyboardUtils.showConfirmDialog(mActivity,R.string.alert_title_oauth_tip, R.string.alert_confirm,new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Same removal for Qzone; afterwards QZONE_STATUS is false and a
								// tap starts login again.
								ShareUtils.removeAuth(mActivity,"tencent_qzone");
								refreshView(OAUTH_TENCENT_QZONE, false);
								EventCollector.getInstance().onViewClicked(v);
							}
						}, R.string.alert_cancel, null,getResources().getString(R.string.alert_msg_oauth_tip,name));
			}

			break;
		}
		EventCollector.getInstance().onViewClicked(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_settings, container, false);

		final KwTitleBar kwTitleBar = (KwTitleBar) rootView.findViewById(R.id.rl_setting_header);
		kwTitleBar.setMainTitle(getString(R.string.setting_share_setting)).setBackListener(new KwTitleBar.OnBackClickListener() {
			// 触发对应的事件
			public void onBackStack() {
				FragmentNavigator.getInstance().back();
			}
		}); 
		// mActivity must be set here, because pref is read from it below and the click handlers
		// pass it to the SDKs and dialogs.
		mActivity=getActivity();
		ImageView mIcoSina = (ImageView) rootView.findViewById(R.id.img_sina);
		ImageView mIcoQzone = (ImageView) rootView.findViewById(R.id.img_qzone);
		mIcoSina.setImageResource(R.drawable.login_sina_ic);
		mIcoQzone.setImageResource(R.drawable.share_qzone_ic);
		RelativeLayout sinaRl = (RelativeLayout) rootView.findViewById(R.id.sina_share_layout);
		RelativeLayout qzoneRl = (RelativeLayout) rootView.findViewById(R.id.qzone_share_layout);
		mCbSina = (ImageView) rootView.findViewById(R.id.cb_sina);
		mCbTencentQzone = (ImageView) rootView.findViewById(R.id.cb_tencent_qzone);
		mSinaName = (TextView) rootView.findViewById(R.id.tv_sina_name);
		mQzoneName = (TextView) rootView.findViewById(R.id.tv_qzone_name);
		// Mode 0 is private mode; this file holds the flags, expiry values and names that
		// getCheckedStatus and refreshName read.
		pref = mActivity.getSharedPreferences("cb_status_mark", 0);
		sinaRl.setOnClickListener(this);
		qzoneRl.setOnClickListener(this);
		// Runs after the views and pref are assigned, since it uses both.
		init();


		AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this ,rootView);


		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the observer attached in the constructor, so OAuth callbacks no longer reach
		// this fragment.
		ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_OAUTH, this);
	}
}
