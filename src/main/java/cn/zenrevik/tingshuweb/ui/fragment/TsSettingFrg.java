/*
 * Builds and runs a settings screen whose switches and rows read their starting state from
 * ConfigStore and write each change back under a per-switch key. onCreateView inflates the layout,
 * wires every row to one of two shared listeners (a checked-change listener for switches, a click
 * listener for navigation rows), and attaches three observers that keep the screen in step with
 * config, VIP and login changes until onDestroy detaches them. Each Resume refreshes the VIP
 * accelerated-download switch, re-evaluates lock-screen permission, and, for a MODE_ONE login,
 * fetches account bind info whose reply sets the hint on the account-security row. Logout runs
 * through a confirmation dialog that either calls the user manager's logout or resets the stored
 * user locally.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.QualityUtils;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.MapParser;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.core.observers.ConfigObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.core.observers.VipObserver;
import cn.zenrevik.mod.mobilead.download.AccDownloadManager;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.tingshu.util.PushTokenUtil;
import cn.zenrevik.tingshuweb.ui.dialog.TsDialog;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.service.milock.MiLockUtils;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.settings.CacheManager;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.DeskLrcUtils;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.utils.KwSettingItem;
import cn.zenrevik.ui.utils.KwSettingItem.OnCheckedChangeListener;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import framework.base.utils.config.FeatureKey;
import framework.base.utils.config.FeatureSwitch;
import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import kw.app.common.device.DeviceFeatureChecker;
import kw.app.common.vip.VipInfoHelper;
import app.core.mod.manager.UserManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import core.app.ui.common.LoginChecker;
import kw.app.service.account.VipStatusHelper;
import kw.app.ui.login.state.LoginState;
import lib.core.ui.page.jump.AccountLoginLauncher;

import shared.modules.feature.web.VipManager;

import java.util.Map;

public class TsSettingFrg extends BaseFragment {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "SettingsFragment";
    /**
     * Overlay shown while the cache is cleared; shown and hidden only through mClearCacheCallBack.
     */
    private RelativeLayout mCheckingCache;
    /**
     * Personalised-recommendation switch; showPersonalDialog sets it back to checked when the user
     * cancels turning it off.
     */
    private KwSettingItem feedRecommend;
    private boolean isAutoCloseVipAcc = false;
    private TextView mCleanCacheTips;
    /**
     * Desktop-lyrics switch; it decides whether mLockDeskIrcItem is visible, both at creation and
     * from configMgrObserver.
     */
    private KwSettingItem mDeskIrcItem;
    private KwSettingItem mLockDeskIrcItem;
    /**
     * Logout row, visible only while the login status is not MODE_ZERO.
     */
    private View mLogout;
    private KwSettingItem mVipAccdownItem;
    private KwSettingItem mAutoGetArtistBigPicItem;
    private KwSettingItem mCheckAccountSecurity;
    /**
     * Points at the UserBindInfoBean singleton once the user is logged in or a bind-info reply
     * arrives, and receives the parsed reply fields.
     */
    private UserBindInfoBean userBindInfoData;
    /**
     * Bit set built from hasBindPwd, hasBindEmail and hasBindPhone in the bind-info reply handler;
     * its value picks the hint on the account-security row.
     */
    private int bindNum = 0;
    /**
     * Bind-info HTTP callback, created lazily on the first Resume that needs it and reused
     * afterwards.
     */
    private HttpCallback callBack;
    private KwSettingItem mDownloadWhenPlayItem;
    private KwSettingItem mItemFeedBack = null;
    private KwSettingItem mItemInterest;
    private KwSettingItem mItemNightMode;
    private KwSettingItem mLockScreenItem;
    /**
     * Page-source info passed to the account-security, interest and privacy pages; onCreate
     * appends to it before any view exists.
     */
    public PsrcInfo psrcInfo;
    /**
     * Bit values for bindNum: password = 1, email = 2, phone = 4, so each combination maps to a
     * distinct number from 0 to 7.
     */
    private int hasBindPwd = 1;
    private int hasBindEmail = 2;
    private int hasBindPhone = 4;

    /**
     * Shows a confirmation dialog and, on confirm, logs the user out and leaves the screen;
     * without a MainActivity instance it does nothing.
     */
    private void askLogout() {
        if (MainActivity.getInstance() == null) {
            return;
        }
        final TsDialog dialog = TsDialog.create(MainActivity.getInstance(), TsDialog.DEFAULT_STYLE);
        dialog.setContent("", getResources().getString(R.string.alert_noshown_list), "", "");
        dialog.setConfirmListener(v -> {
            // Turns off automatic login first, so the next launch does not sign the user back in
            // whichever logout path runs below.
            ConfigStore.setBoolean("", "login_auto_login", false, false);
            // The manager's logout(1) path runs only when the network reports available and the
            // login status is not MODE_ZERO; any other case takes the local reset below.
            if (NetworkStateUtil.isNetworkAvailable() && (!NetworkStateUtil.isNetworkAvailable() || UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ZERO)) {
                UserBindInfoBean.getInstance().clear();
                UserManager.getUserInfoMgr().logout(1);
            } else {
                // Local reset: unbinds the push alias for the old uid before that uid is
                // overwritten with 0, clears the sid, sets MODE_ZERO and saves the user back
                // through the manager.
                UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                PushTokenUtil.unbindPushAlias(userInfo.getUid() + "");
                userInfo.setUid(0);
                userInfo.setSid("");
                userInfo.setLoginStatus(UserInfo.MODE_ZERO);
                UserManager.getUserInfoMgr().updateUserInfo(userInfo);
                // Tells every user-info observer, this screen's userInfoMgrObserver included, that
                // a successful logout happened, and clears the bind info in the same callback.
                ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_USERINFO,
                        new ObserverManager.ObserverCallback<IUserInfoMgrObserver>() {
                            @Override
                            public void call() {
                                UserBindInfoBean.getInstance().clear();
                                ob.IUserInfoMgrObserver_OnLogout(true, "", 1);
                            }
                        });
            }
            // Hides the logout and account-security rows directly, because userInfoMgrObserver's
            // logout handler only refreshes the VIP switch and does not hide them.
            LoginState.loginFlag = false;
            mLogout.setVisibility(View.GONE);
            mCheckAccountSecurity.setVisibility(View.GONE);
            // Lowers the play quality if it is now above what the logged-out state allows, then
            // closes the dialog and pops this fragment.
            QualityUtils.resetPlayQualityIfTooHigh();
            dialog.dismiss();
            FragmentNavigator.getInstance().back();
            EventCollector.getInstance().onViewClicked(v);
        });
        dialog.show();
    }

    /**
     * Shared handler for every switch row, dispatched on the row id; each case saves its
     * ConfigStore key and updates any dependent row.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {
        private boolean checkedState = false;

        @Override
        public void onCheckedChanged(int id, boolean z) {
            Logger.debug(TAG, "oncheckedchange");
            switch (id) {
                // The Wi-Fi switch only shows a toast for its new state; nothing is saved here.
                case R.id.check_wifi:
                    if (z) {
                        ToastUtils.show(R.string.wifi_only_tip_on);
                        return;
                    } else {
                        ToastUtils.show(R.string.wifi_only_tip_off);
                        return;
                    }
                case R.id.night_mode:
                    ConfigStore.setBoolean("tingshu_setting", "key_night", z, true);
                    return;
                case R.id.feed_recommend:
                    // Turning recommendations off is not saved here: showPersonalDialog saves it
                    // only when the user confirms, while turning on is saved and reported at once.
                    if (!z) {
                        showPersonalDialog();
                        break;
                    } else {
                        ConfigStore.setBoolean("", "personal_open", z, true);
                        StatReporter.report("open");
                        break;
                    }
                case R.id.download_when_play:
                    // Enabling first checks the download path; setDownPlay(true) runs only on
                    // success, and on failure the switch is set back to unchecked so the screen
                    // does not show an unsaved on state.
                    if (z) {
                        PathUtils.checkDownloadPath(new PathUtils.PathCallback() {
                            @Override
                            public void onSuccess() {
                                setDownPlay(z);
                            }

                            @Override
                            public void onFail(String message) {
                                mDownloadWhenPlayItem.setChecked(false);
                            }
                        });
                        return;
                    } else {
                        setDownPlay(z);
                        return;
                    }
                // The auto-fetch artist picture row only makes sense while artist pictures are on,
                // so its visibility follows this switch.
                case R.id.artist_big_pic:
                    ConfigStore.setBoolean("", "artist_big_picture_enable", z, true);
                    if (!z) {
                        mAutoGetArtistBigPicItem.setVisibility(View.GONE);
                        return;
                    } else {
                        mAutoGetArtistBigPicItem.setVisibility(View.VISIBLE);
                        return;
                    }
                case R.id.auto_get_artist_big_pic:
                    ConfigStore.setBoolean("", "2g3g_fecth_artist_big_picture_enable", z, false);
                    return;
                case R.id.start_sound:
                    ConfigStore.setBoolean("", "need_play_start_sound", z, false);
                    return;
                // Turning desktop lyrics on needs the overlay permission; without it the
                // permission request is shown and the method returns before saving, and the switch
                // goes back to unchecked when that request dialog's callback fires.
                case R.id.desk_lrc:
                    Logger.debug(TAG, "desk_lrc  onCheckedChanged");
                    if (!z) {
                        mLockDeskIrcItem.setVisibility(View.GONE);
                    }
                    else {
                        if (!DeskLrcUtils.hasOverlayPermission(getActivity())) {
                            DeskLrcUtils.requestOverlayPermission(dialog -> mDeskIrcItem.setChecked(false));
                            return;
                        }
                        // With the permission held, the lock row appears and desk_lrc_click is
                        // recorded before desk_lrc_enable is saved.
                        mLockDeskIrcItem.setVisibility(View.VISIBLE);
                        ConfigStore.setBoolean("", "desk_lrc_click", true, false);
                    }
                    // Reached for both on (with permission) and off, so desk_lrc_enable always
                    // matches the final switch state.
                    ConfigStore.setBoolean("", "desk_lrc_enable", z, true);
                    break;
                case R.id.lock_desk_lrc:
                    ConfigStore.setBoolean("", "desk_lrc_lock_status", z, false);
                    break;
                case R.id.lockscreen:
                    ConfigStore.setBoolean("", "lock_screen", z, false);
                    break;
            }
        }
    };
    /**
     * Re-reads the desktop-lyrics values when they change in ConfigStore from anywhere, so the
     * switches here stay in step; null or other keys are ignored.
     */
    private ConfigObserver configMgrObserver = new ConfigObserver() {

        @Override
        public void IConfigMgrObserver_ItemChanged(String dialogname, String keyname) {
            if (keyname == null) {
                return;
            }
            if (keyname.equals("desk_lrc_enable")) {
                // Uses the same DESK_IRC feature-switch default as onCreateView, so an unset value
                // shows the same state in both places.
                mDeskIrcItem.setChecked(ConfigStore.getBoolean("", "desk_lrc_enable", FeatureSwitch.isEnabled(FeatureKey.DESK_IRC)));
                if (!mDeskIrcItem.getCheckedStatus()) {
                    mLockDeskIrcItem.setVisibility(View.GONE);
                }
            } else if (keyname.equals("desk_lrc_lock_status")) {
                mLockDeskIrcItem.setChecked(ConfigStore.getBoolean("", "desk_lrc_lock_status", false));
            }
        }
    };
    /**
     * Reports cache clearing to this screen: progress shows the overlay with the given text,
     * finish hides it.
     */
    private CacheCleanCallback mClearCacheCallBack = new CacheCleanCallback() {
        @Override
        public void onCleanProgress(String str) {
            mCheckingCache.setVisibility(View.VISIBLE);
            mCleanCacheTips.setText(str);
        }

        @Override
        public void onCleanFinish() {
            mCheckingCache.setVisibility(View.GONE);
        }
    };
    /**
     * Shared handler for the navigation rows, the logout row and the exit text, dispatched on the
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.check_account_security:
                    // The account-security page opens only from LoginChecker's connect callback,
                    // so it is reached after the network check passes.
                    LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                        @Override
                        public void onClickConnect() {
                            AccountNavigator.navigateToAccountSecurity(psrcInfo);
                        }
                    });
                    break;
                case R.id.download_directory_setting:
                    AccountNavigator.openDownloadDirectory();
                    break;
                case R.id.clear_cache:
                    // Shows the overlay with empty text before clearing starts, so the user sees
                    // it even before the first progress report.
                    mClearCacheCallBack.onCleanProgress("");
                    CacheManager.getInstance().clearCache(mClearCacheCallBack);
                    break;
                case R.id.about:
                    AccountLoginLauncher.showAboutPage();
                    break;
                case R.id.interest:
                    AccountLoginLauncher.openInterest(psrcInfo);
                    break;
                case R.id.feedback:
                    //记录一键反馈点击上报
                    StatReporter.report("", "1010");
                    AccountLoginLauncher.openFeedback(PsrcUtils.create("", -1));
                    break;
                case R.id.exit_tv:
                    App.exitApp();
                    break;
                case R.id.rl_logout:
                    askLogout();
                    break;
                case R.id.check_time:
                    AccountLoginLauncher.openCheckTime();
                    break;
                case R.id.share_setting:
                    AccountNavigator.openShareSettings();
                    break;
                case R.id.check_help_center:
                    AccountNavigator.jumpToWeb("http://help.example/mpage/problem/sj100/help.jsp?pid=458", "", "");
                    break;
                case R.id.check_privacy:
                    AccountLoginLauncher.openPrivacyPage(PsrcUtils.append(psrcInfo, ""));
                    break;
                default:
                    break;
            }
            // Reports the click to the event collector after any case, including ids with no case.
            EventCollector.getInstance().onViewClicked(view);
        }
    };
    /**
     * Redraws the VIP accelerated-download row whenever VIP status changes.
     */
    private VipObserver vipObserver = new VipObserver() {

        @Override
        public void onVipChanged() {
            refreshView();
        }
    };

    /**
     * Refreshes VIP status, then picks the title icon: a luxury type of 1 wins over a VIP level of
     * 1, and any other case clears the icon with 0 and leaves the title as it was.
     */
    private void setVipTypeIcon() {
        VipStatusHelper.refresh();
        int vipLevel = VipInfoHelper.getVipLevel();
        if (VipInfoHelper.getLuxuryType() == 1) {
            this.mVipAccdownItem.setTitleImage(R.drawable.user_luxury_vip_icon);
            this.mVipAccdownItem.setTitle("豪华VIP加速下载");
        } else if (vipLevel == 1) {
            this.mVipAccdownItem.setTitleImage(R.drawable.user_isvipreal_icon);
            this.mVipAccdownItem.setTitle("");
        } else {
            this.mVipAccdownItem.setTitleImage(0);
        }
    }

    /**
     * The accelerated-download switch is checked exactly when the download manager's type is
     * VIPOPEN; the icon is reset first so both reflect the same refreshed VIP status.
     */
    private void refreshView() {
        AccDownloadManager.AccDownloadType currentType = AccDownloadManager.getDownloadType();
        setVipTypeIcon();
        if (AccDownloadManager.AccDownloadType.VIPOPEN == currentType) {
            this.mVipAccdownItem.setChecked(true);
        } else {
            this.mVipAccdownItem.setChecked(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String str = "";
        this.psrcInfo = PsrcUtils.append(this.psrcInfo, str);
    }

    /**
     * Clears the shared bind info and removes the hint from the account-security row; called when
     * the bind-info reply status is not 200.
     */
    public void clearBindInfo() {
        UserBindInfoBean.getInstance().clear();
        this.mCheckAccountSecurity.setRightTitle("");
    }

    /**
     * Inflates the settings layout and sets each row's starting state from ConfigStore, mostly
     * with FeatureSwitch values as defaults for keys that were never saved.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        Logger.debug(TAG, "start time:" + System.currentTimeMillis());
        View inflate = layoutInflater.inflate(R.layout.tingshuweb_settings, viewGroup, false);
        ((KwTitleBar) inflate.findViewById(R.id.rl_setting_header)).setMainTitle(getString(R.string.setting)).setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        this.mItemInterest = inflate.findViewById(R.id.interest);
        // The interest, night-mode and feedback rows are wired up but start hidden.
        this.mItemInterest.setVisibility(View.GONE);
        this.mItemInterest.setSpliteShow(false);
        this.mItemInterest.setOnClickListener(this.mOnClickListener);
        this.mItemNightMode = inflate.findViewById(R.id.night_mode);
        this.mItemNightMode.setVisibility(View.GONE);
        this.mItemNightMode.setSwitchRes(R.drawable.switch_night, R.drawable.switch_day);
        this.mItemNightMode.setSpliteShow(false);
        this.mItemNightMode.setChecked(ConfigStore.getBoolean("tingshu_setting", "key_night", false));
        this.mItemNightMode.setExternalClickListener(this.mOnCheckedChangeListener);
        this.feedRecommend = (KwSettingItem) inflate.findViewById(R.id.feed_recommend);
        this.feedRecommend.setChecked(ConfigStore.getBoolean("", "personal_open", true));
        this.feedRecommend.setExternalClickListener(this.mOnCheckedChangeListener);
        KwSettingItem kwSettingItem = (KwSettingItem) inflate.findViewById(R.id.check_wifi);
        // The Wi-Fi switch always starts unchecked, since its handler saves no state to restore.
        kwSettingItem.setChecked(false);
        kwSettingItem.setSpliteShow(false);
        kwSettingItem.setExternalClickListener(this.mOnCheckedChangeListener);
        ((KwSettingItem) inflate.findViewById(R.id.check_time)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.check_time)).setSpliteShow(false);
        ((KwSettingItem) inflate.findViewById(R.id.share_setting)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.share_setting)).setSpliteShow(false);

        this.mCheckAccountSecurity = (KwSettingItem) inflate.findViewById(R.id.check_account_security);
        this.mCheckAccountSecurity.setSpliteShow(false);
        this.mCheckAccountSecurity.setOnClickListener(this.mOnClickListener);

        this.mDownloadWhenPlayItem = (KwSettingItem) inflate.findViewById(R.id.download_when_play);
        this.mDownloadWhenPlayItem.setSpliteShow(false);
        this.mDownloadWhenPlayItem.setExternalClickListener(this.mOnCheckedChangeListener);
        // When the local VIP flag is on but the user is not a VIP, the switch is forced off
        // whatever was saved; otherwise the saved value is used, defaulting to the
        // DOWNLOAD_WHEN_PLAY feature switch.
        if (ConfigStore.getBoolean("", "local_vip_on", false) && !VipManager.getInstance().isVip()) {
            this.mDownloadWhenPlayItem.setChecked(false);
        }
        else {
            boolean isEnabled = FeatureSwitch.isEnabled(FeatureKey.DOWNLOAD_WHEN_PLAY);
            this.mDownloadWhenPlayItem.setChecked(ConfigStore.getBoolean("", "download_when_play_setting_enable", isEnabled));
        }
        this.mVipAccdownItem = (KwSettingItem) inflate.findViewById(R.id.vip_accdown);
        this.mVipAccdownItem.setSpliteShow(false);
        this.mVipAccdownItem.setExternalClickListener(this.mOnCheckedChangeListener);
        // Sets the VIP icon now; the checked state of this row is set later by refreshView from
        // Resume.
        setVipTypeIcon();
        ((KwSettingItem) inflate.findViewById(R.id.choose_music_quality)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.choose_music_quality)).setSpliteShow(false);
        ((KwSettingItem) inflate.findViewById(R.id.download_directory_setting)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.download_directory_setting)).setSpliteShow(false);
        this.mLockScreenItem = (KwSettingItem) inflate.findViewById(R.id.lockscreen);
        this.mLockScreenItem.setSpliteShow(false);
        this.mLockScreenItem.setExternalClickListener(this.mOnCheckedChangeListener);
        // With the lock-screen permission, the switch shows the saved value and changes go to the
        // shared listener; without it the switch shows off and clicks go to
        // mLockScreenSwitchListener instead, with no checked-change listener.
        if (isLockScreenPermissionGranted()) {
            this.mLockScreenItem.setChecked(ConfigStore.getBoolean("", "lock_screen", FeatureSwitch.isEnabled(FeatureKey.LOCK_SCREEN)));
            this.mLockScreenItem.setSwitchClickListener(null);
            this.mLockScreenItem.setExternalClickListener(this.mOnCheckedChangeListener);
        } else {
            this.mLockScreenItem.setChecked(false);
            this.mLockScreenItem.setSwitchClickListener(mLockScreenSwitchListener);
            this.mLockScreenItem.setExternalClickListener((KwSettingItem.OnCheckedChangeListener) null);
        }
        // The centred title shows only when both MiLockUtils checks pass.
        if (MiLockUtils.isSupportXiaoMiLockScreen() && MiLockUtils.isUseXiaoMiLockScreen()) {
            this.mLockScreenItem.setVilsibleTitleCenter(View.VISIBLE);
        } else {
            this.mLockScreenItem.setVilsibleTitleCenter(View.GONE);
        }
        // Runs after the permission setup, so a device that must hide the lock-screen row hides it
        // whatever the checks above decided.
        if (DeviceFeatureChecker.shouldHideLockScreen(getActivity())) {
            this.mLockScreenItem.setVisibility(View.GONE);
        }

        this.mDeskIrcItem = (KwSettingItem) inflate.findViewById(R.id.desk_lrc);
        this.mLockDeskIrcItem = (KwSettingItem) inflate.findViewById(R.id.lock_desk_lrc);
        this.mDeskIrcItem.setSpliteShow(false);
        this.mLockDeskIrcItem.setSpliteShow(false);
        this.mDeskIrcItem.setChecked(ConfigStore.getBoolean("", "desk_lrc_enable", FeatureSwitch.isEnabled(FeatureKey.DESK_IRC)));
        this.mDeskIrcItem.setExternalClickListener(this.mOnCheckedChangeListener);
        // The lock-lyrics row is hidden when desktop lyrics start off; its own checked state is
        // still loaded so it is right if the row is shown later.
        if (!this.mDeskIrcItem.getCheckedStatus()) {
            this.mLockDeskIrcItem.setVisibility(View.GONE);
        }
        this.mLockDeskIrcItem.setChecked(ConfigStore.getBoolean("", "desk_lrc_lock_status", false));
        this.mLockDeskIrcItem.setExternalClickListener(this.mOnCheckedChangeListener);

        KwSettingItem kwSettingItem3 = (KwSettingItem) inflate.findViewById(R.id.artist_big_pic);
        kwSettingItem3.setSpliteShow(false);
        this.mAutoGetArtistBigPicItem = (KwSettingItem) inflate.findViewById(R.id.auto_get_artist_big_pic);
        this.mAutoGetArtistBigPicItem.setSpliteShow(false);
        kwSettingItem3.setChecked(ConfigStore.getBoolean("", "artist_big_picture_enable", FeatureSwitch.isEnabled(FeatureKey.ARTIST_PICTURE)));
        kwSettingItem3.setExternalClickListener(this.mOnCheckedChangeListener);
        // Same dependency as in the switch handler: the auto-fetch row is hidden while artist
        // pictures start off.
        if (!kwSettingItem3.getCheckedStatus()) {
            this.mAutoGetArtistBigPicItem.setVisibility(View.GONE);
        }
        this.mAutoGetArtistBigPicItem.setChecked(ConfigStore.getBoolean("", "2g3g_fecth_artist_big_picture_enable", false));
        this.mAutoGetArtistBigPicItem.setExternalClickListener(this.mOnCheckedChangeListener);
        KwSettingItem kwSettingItem4 = (KwSettingItem) inflate.findViewById(R.id.shake_sensor);
        kwSettingItem4.setSpliteShow(false);
        kwSettingItem4.setChecked(ConfigStore.getBoolean("", "manual_sensor_enable", false));
        kwSettingItem4.setExternalClickListener(this.mOnCheckedChangeListener);
        ((KwSettingItem) inflate.findViewById(R.id.clear_cache)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.clear_cache)).setSpliteShow(false);
        ((KwSettingItem) inflate.findViewById(R.id.check_help_center)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.check_help_center)).setSpliteShow(false);
        ((KwSettingItem) inflate.findViewById(R.id.about)).setExternalClickListener(this.mOnClickListener);
        ((KwSettingItem) inflate.findViewById(R.id.about)).setSpliteShow(false);
        this.mItemFeedBack = inflate.findViewById(R.id.feedback);
        this.mItemFeedBack.setVisibility(View.GONE);
        this.mItemFeedBack.setSpliteShow(false);
        this.mItemFeedBack.setOnClickListener(this.mOnClickListener);
        this.mCheckingCache = (RelativeLayout) inflate.findViewById(R.id.rl_cache_checking);
        this.mCleanCacheTips = (TextView) inflate.findViewById(R.id.tv_progress_tips);
        this.mLogout = inflate.findViewById(R.id.rl_logout);
        this.mLogout.setOnClickListener(this.mOnClickListener);
        // Any login status other than MODE_ZERO counts as logged in here: it binds the shared bind
        // info and shows the logout and account-security rows.
        if (UserInfo.MODE_ZERO != UserManager.getUserInfoMgr().getLoginStatus()) {
            this.userBindInfoData = UserBindInfoBean.getInstance();
            this.mLogout.setVisibility(View.VISIBLE);
            this.mCheckAccountSecurity.setVisibility(View.VISIBLE);
        } else {
            this.mCheckAccountSecurity.setVisibility(View.GONE);
            this.mLogout.setVisibility(View.GONE);
        }
        inflate.findViewById(R.id.exit_tv).setOnClickListener(this.mOnClickListener);
        KwSettingItem kwSettingItem5 = (KwSettingItem) inflate.findViewById(R.id.check_privacy);
        kwSettingItem5.setSpliteShow(false);
        kwSettingItem5.setOnClickListener(this.mOnClickListener);
        UserManager.getTextAdManager().load("text_ad_3338");
        // Observers are attached once the rows they update exist, and stay attached until
        // onDestroy detaches them.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_CONF, this.configMgrObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_VIP, this.vipObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, this.userInfoMgrObserver);
        view = inflate;
        // Hands the created view to the event collector before returning it.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    /**
     * Saves the download-while-playing choice, or, when VIP rules block turning it on, shows a
     * dialog that offers to buy VIP; does nothing without a MainActivity instance.
     */
    private void setDownPlay(boolean z) {
        if (MainActivity.getInstance() != null) {
            // The choice is saved if the VIP feature flag is off, or the user is in MODE_ONE and
            // is a VIP, or the switch is being turned off; for example, vip_on true with a non-VIP
            // user turning it on falls through to the dialog.
            if (!ConfigStore.getBoolean("vip", "vip_on", false) || ((UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE && VipManager.getInstance().isVip()) || !z)) {
                ConfigStore.setBoolean("", "download_when_play_setting_enable", z, false);
                // When turning off, a set goto_setting_by_click_dialog_btn flag is cleared so it
                // applies to one visit only.
                if (!z && ConfigStore.getBoolean("", "goto_setting_by_click_dialog_btn", false)) {
                    ConfigStore.setBoolean("", "goto_setting_by_click_dialog_btn", false, false);
                    return;
                }
                return;
            }
            // Both dialog buttons set the switch back to unchecked, because the on state was never
            // saved; only the confirm button goes on to the pay page.
            KwDialog kwDialog = new KwDialog(MainActivity.getInstance(), -1);
            kwDialog.setOnlyTitle(R.string.download_play_vip_tips);
            kwDialog.setOkBtn(R.string.download_play_open_vip, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TsSettingFrg.this.mDownloadWhenPlayItem.setChecked(false);
                    AccountNavigator.openPayFragment();
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            kwDialog.setCancelBtn(R.string.alert_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TsSettingFrg.this.mDownloadWhenPlayItem.setChecked(false);
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            kwDialog.show();
        }
    }

    /**
     * Asks the user to confirm turning off personalised recommendations; without a MainActivity
     * instance no dialog appears and nothing is saved.
     */
    private void showPersonalDialog() {
        if (MainActivity.getInstance() != null) {
            KwDialog kwDialog = new KwDialog(MainActivity.getInstance(), -1);
            kwDialog.setOnlyMessage("关闭个性化推荐后，将不再根据您的口味更新每日推荐、歌单、私人FM、电台等，确定关闭吗？");
            kwDialog.setCancelBtn("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel puts the switch back on, since the off state was not saved.
                    TsSettingFrg.this.feedRecommend.setChecked(true);
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            kwDialog.setOkBtn("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm is the only place that saves personal_open as false, and it reports
                    // the close.
                    ConfigStore.setBoolean("", "personal_open", false, true);
                    StatReporter.report("close");
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            // The dialog cannot be dismissed by back or outside touch, so the switch never stays
            // off without a matching saved value.
            kwDialog.setCancelable(false);
            kwDialog.setCanceledOnTouchOutside(false);
            kwDialog.show();
        }
    }

    /**
     * Runs each time the screen comes back: hides the floating view, redraws the VIP switch,
     * refetches bind info for a MODE_ONE login and re-checks lock-screen permission, which may
     * have changed in system settings meanwhile.
     */
    @Override
    public void Resume() {
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }
        refreshView();
        if (UserInfo.MODE_ONE == UserManager.getUserInfoMgr().getLoginStatus()) {
            // The callback is made once and reused, so repeated resumes share one handler.
            if (this.callBack == null) {
                this.callBack = getRequestCallBack();
            }
            queryBind(this.callBack);
        }
        Logger.info(TAG, "onResume");
        refreshLockScreenItem();
    }

    /**
     * Builds the handler for the bind-info reply; start, progress and failure are ignored and only
     * a finished reply updates the screen.
     */
    private HttpCallback getRequestCallBack() {
        return new HttpCallback() {
            @Override
            public void IHttpNotifyStart(HttpRequest httpRequest, int i, HttpResponse httpResponse) {
            }

            @Override
            public void IHttpNotifyProgress(HttpRequest httpRequest, int i, int i2, byte[] bArr, int i3) {
            }

            @Override
            public void IHttpNotifyFailed(HttpRequest httpRequest, HttpResponse httpResponse) {
            }

            @Override
            public void IHttpNotifyFinish(HttpRequest httpRequest, HttpResponse httpResponse) {
                // The reply is used only when it has data and text, and the user is still in
                // MODE_ONE, so a logout during the request leaves the screen alone.
                if (httpResponse.getData() != null) {
                    String readResponseString = httpResponse.getContentString();
                    if (!TextUtils.isEmpty(readResponseString) && UserInfo.MODE_ONE == UserManager.getUserInfoMgr().getLoginStatus()) {
                        // Line breaks are stripped before MapParser turns the text into a
                        // key-value map; a null map is ignored.
                        Map<String, String> parse = MapParser.parse(readResponseString.replaceAll("\r\n", ""));
                        if (parse != null) {
                            // A status of 200, in any letter case, fills the shared bind info from
                            // the map; any other status clears it.
                            if ("200".equalsIgnoreCase(parse.get("status"))) {
                                if (TsSettingFrg.this.userBindInfoData == null) {
                                    TsSettingFrg.this.userBindInfoData = UserBindInfoBean.getInstance();
                                }
                                TsSettingFrg.this.userBindInfoData.setEmail(parse.get("email"));
                                TsSettingFrg.this.userBindInfoData.setEmailStatus(parse.get("emailStatus"));
                                TsSettingFrg.this.userBindInfoData.setTm(parse.get("emailTm"));
                                TsSettingFrg.this.userBindInfoData.setMobileStatus(parse.get("mobileStatus"));
                                TsSettingFrg.this.userBindInfoData.setMobile(parse.get("mobile"));
                                TsSettingFrg.this.userBindInfoData.setTm(parse.get("mobileTm"));
                                if (parse.get("thirdPwdModify") != null) {
                                    TsSettingFrg.this.userBindInfoData.setPasswordState(Integer.parseInt(parse.get("thirdPwdModify")));
                                }
                                String sourceId = UserManager.getUserInfoMgr().getUserInfo().getLoginType();
                                // The password bit is set when the password state is nonzero or
                                // the login type is "0".
                                if (TsSettingFrg.this.userBindInfoData.getPasswordState() != 0 || "0".equals(sourceId)) {
                                    TsSettingFrg.this.bindNum |= TsSettingFrg.this.hasBindPwd;
                                }
                                if (StringUtils.isNotEmpty(TsSettingFrg.this.userBindInfoData.getEmail())) {
                                    TsSettingFrg.this.bindNum |= TsSettingFrg.this.hasBindEmail;
                                }
                                if (StringUtils.isNotEmpty(TsSettingFrg.this.userBindInfoData.getMobile())) {
                                    TsSettingFrg.this.bindNum |= TsSettingFrg.this.hasBindPhone;
                                }
                                String string = App.getInstance().getApplicationContext().getResources().getString(R.string.bind_hint_psd);
                                String string2 = App.getInstance().getApplicationContext().getResources().getString(R.string.bind_hint_mobile);
                                // Maps the bind bits to the row hint: for example password and
                                // email but no phone gives 1 | 2 = 3 and shows the mobile hint,
                                // password and phone gives 5 and shows no hint, and 7 matches no
                                // case and leaves the hint unchanged.
                                switch (TsSettingFrg.this.bindNum) {
                                    case 0:
                                    case 1:
                                        TsSettingFrg.this.mCheckAccountSecurity.setRightTitle(string2);
                                        return;
                                    case 2:
                                        TsSettingFrg.this.mCheckAccountSecurity.setRightTitle(string);
                                        return;
                                    case 3:
                                        TsSettingFrg.this.mCheckAccountSecurity.setRightTitle(string2);
                                        return;
                                    case 4:
                                        TsSettingFrg.this.mCheckAccountSecurity.setRightTitle(string);
                                        return;
                                    case 5:
                                        TsSettingFrg.this.mCheckAccountSecurity.setRightTitle("");
                                        return;
                                    case 6:
                                        TsSettingFrg.this.mCheckAccountSecurity.setRightTitle(string);
                                        return;
                                    default:
                                        return;
                                }
                            } else {
                                TsSettingFrg.this.clearBindInfo();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Keeps the logout and account-security rows in step with login events from elsewhere in the
     * app.
     */
    private UserInfoObserver userInfoMgrObserver = new UserInfoObserver() {

        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean bSuc, String sUID, String sSid) {
            // A failed login changes nothing.
            if (bSuc) {
                mLogout.setVisibility(View.VISIBLE);
                mCheckAccountSecurity.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean success, String reason, int mode) {
            // On logout it sets isAutoCloseVipAcc and redraws the VIP switch, which may have
            // changed with the login state.
            isAutoCloseVipAcc = true;
            refreshView();
        }
    };

    /**
     * Fetches the current user's bind info and hands the reply to callback; the request is built
     * only inside the second LoginChecker connect callback, after both network checks pass.
     */
    private void queryBind(final HttpCallback callback) {
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            @Override
            public void onClickConnect() {
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect()
                    {
                        UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                        int id = userInfo.getUid();
                        String sid = userInfo.getSid();
                        // The URL is built from the current uid and sid; when the factory returns
                        // null no request is sent.
                        String buildUrl = UserInfoRequestFactory.getUserBindInfo(id + "", sid, "");
                        if (buildUrl != null) {
                            Logger.info(TAG, "begin handle url:" + buildUrl);
                            HttpRequest httpRequest = new HttpRequest();
                            // The request times out after 20000 ms, 20 seconds, and runs
                            // asynchronously, so the callback fires off this call's stack.
                            httpRequest.setTimeout(20000L);
                            httpRequest.asyncGet(buildUrl, callback);
                        }
                    }
                }); }
        });
    }

    //锁屏权限改变后刷新开关状态
    private void refreshLockScreenItem() {
        // Swaps the lock-screen row's listeners to match the current permission, the same way
        // onCreateView does, but leaves the checked state as it is; skipped before the view
        // exists.
        if (mLockScreenItem != null) {
            if (isLockScreenPermissionGranted()) {
                this.mLockScreenItem.setSwitchClickListener(null);
                this.mLockScreenItem.setExternalClickListener(this.mOnCheckedChangeListener);
            } else {
                this.mLockScreenItem.setSwitchClickListener(mLockScreenSwitchListener);
                this.mLockScreenItem.setExternalClickListener((KwSettingItem.OnCheckedChangeListener) null);
            }
        }
    }

    //锁屏开关在无权限时的点击监听
    private View.OnClickListener mLockScreenSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mLockScreenItem != null) {
                // If the permission was granted since the last check, this click only restores the
                // normal listeners; the switch does not change until the next click.
                if (isLockScreenPermissionGranted()) {
                    mLockScreenItem.setSwitchClickListener(null);
                    mLockScreenItem.setExternalClickListener(mOnCheckedChangeListener);
                } else {
                    mLockScreenItem.setExternalClickListener((KwSettingItem.OnCheckedChangeListener) null);
                    mLockScreenItem.setChecked(false);
                    //判断手机权限
                    int dialogType = StatusBarUtils.isFloatWindowAllowed(getActivity()) ? 11 : 10;
                    boolean openNotificationAllowed = KeyboardUtils.openNotificationSettings(MainActivity.getInstance(), dialogType);
                    // When the settings page cannot be opened, a long toast tells the user to
                    // enable the permissions by hand, and notify_dia_date is set to an empty
                    // string.
                    if (!openNotificationAllowed) {
                        ToastUtils.showLong("请在手机-设置菜单中打开示例应用锁屏的通知权限和横幅通知开关");
                        //设置弹窗关闭时间
                        ConfigStore.setString("", "notify_dia_date", "", false);
                    }
                }
            }
            EventCollector.getInstance().onViewClicked(view);
        }
    };

    /**
     * Phones always count as granted; a tablet needs both the float-window permission and enabled
     * notifications, so a tablet with notifications off returns false.
     */
    private boolean isLockScreenPermissionGranted() {
        return !DisplayUtils.isTablet() || (StatusBarUtils.isFloatWindowAllowed(getActivity()) && StatusBarUtils.isNotificationEnabled(getActivity()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Detaches the three observers attached in onCreateView and drops the bind-info callback so no
     * later reply reaches this fragment through it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_CONF, this.configMgrObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_VIP, this.vipObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, this.userInfoMgrObserver);
        this.callBack = null;
    }

    /**
     * Progress and finish reports for cache clearing; CacheManager.clearCache receives
     * mClearCacheCallBack as its implementation.
     */
    public interface CacheCleanCallback {
        void onCleanFinish();

        void onCleanProgress(String str);
    }
}
