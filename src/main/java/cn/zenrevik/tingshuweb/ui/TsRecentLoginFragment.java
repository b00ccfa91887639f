/*
 * Shows a one-tap re-login screen for the most recently used account. onCreate reads the type,
 * from and psrc arguments, takes the first entry of LoginHelper's recent-login list, reports an
 * arrival stat, stores the from value in config and attaches a user-info observer. The view shows
 * the avatar, the nickname and the login-way text and icon, and a protocol checkbox toggles a
 * holder view that answers taps while the box is unchecked. Tapping login either hands the entry
 * to LoginHelper.startLogin or submits its stored name and password to the user info manager. The
 * observer then closes the page on success, and on failure it reopens login or shows a dialog.
 */
package cn.zenrevik.tingshuweb.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.mod.mobilead.AdReporter;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshu.util.TsUtils;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.tingshuweb.bean.RecentLoginEntity;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.userinfo.LoginKuwoFragment;
import com.lordaren.modular.common.base.util.KeyboardUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.base.image.config.ImageConfigFactory;
import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.base.ui.login.LoginHelper;
import cn.zenrevik.ui.utils.AccountNavigator;

import java.util.List;

public class TsRecentLoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TsRecentLoginFragment";
    private static final String TYPE_STRING = "type";
    private static final String FROM_STRING = "from";
    private static final String KEY_PSRC = "psrc";
    /**
     * Login type string from the arguments. It is passed on to startLogin, setExtraTwo,
     * jumpToMobileLogin and the stat source, and stays null when there are no arguments.
     */
    private String mType;
    /**
     * Source code from the arguments, 0 when absent. A nonzero value triggers the ad report in
     * doLogin, and the value is written to "user_login_from" as text.
     */
    private int mFrom;
    private String mPsrc;
    /**
     * Set only in doLogin just before a stored-credential login. The observer treats a non-empty
     * value as a sign that a failure should reopen login prefilled with this name.
     */
    private String userName;
    /**
     * First entry of the recent-login list, or null when that list is null or empty.
     * setupRecentLoginView skips all binding when it is null.
     */
    private RecentLoginEntity mRecentLoginEntity;

    private LottieAnimationView mAnimationView;
    private ImageConfig mAvatarLoadConfig;

    private View mRootView;

    private CommonLoadingView mLoadingView;
    private CheckBox mProtocolCheckBox;

    /**
     * Made visible while the protocol box is unchecked and hidden once it is checked. Its own
     * clicks show the agreement toast.
     */
    private View mBtnPressHolder;


    /**
     * Attached in onCreate and detached in onDestroy, so results arrive only between those two
     * calls.
     */
    private UserInfoObserver userInfoObserver=new UserInfoObserver(){
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean status, String msg, String from)
        {
            // The loading view is hidden first for every result, so it never stays up after
            // success or failure.
            dismissLoadingView();
            if (!status){ // 登录失败：有记录的用户名时重新打开登录页，否则在此页面时弹出提示框
                if(!TextUtils.isEmpty(userName))
                {
                    ToastUtils.show("登录状态已失效");
                    // Stores the LoginKuwoFragment class name under "login_root_page" before this
                    // page is closed.
                    ConfigStore.setString("", "login_root_page", LoginKuwoFragment.class.getName(), false);
                    closeCurrent();
                    //延迟打开登录页面
                    ObserverManager.getInstance().post(100, new ObserverManager.Task() {
                        @Override
                        public void call() {
                            LoginHelper.startLogin("0",mType, MainActivity.getInstance(), 0,false, userName,"",mPsrc);
                        }
                    });

                }else {
                    // The dialog appears only while this fragment is on top, so a failure that
                    // arrives under another page shows nothing.
                    if (FragmentNavigator.getInstance().getTopFragment() instanceof TsRecentLoginFragment ){
                        final MainActivity act = MainActivity.getInstance();
                        KwDialog dialog = new KwDialog(act, -1);
                        dialog.setTitle(msg);
                        dialog.setNoContentView();
                        dialog.setOkBtn(R.string.alert_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Confirming dismisses the dialog and goes to mobile login,
                                // carrying the same type and psrc.
                                AccountNavigator.jumpToMobileLogin(mType, mPsrc);
                                EventCollector.getInstance().onViewClicked(v);
                            }
                        });
                        // Cancelling, or touching outside the dialog, leaves the user on this
                        // page.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }else {
                // On success the page closes, but only if it is still the top fragment.
                closeCurrent();
            }
        }
    };

    /**
     * Packs the arguments that onCreate reads back. From is stored as an int under "from".
     */
    public static TsRecentLoginFragment newInstance(String type,int From,String psrc) {

        Bundle args = new Bundle();
        args.putString(TYPE_STRING, type);
        args.putInt(FROM_STRING, From);
        args.putString(KEY_PSRC,psrc);

        TsRecentLoginFragment fragment = new TsRecentLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void Pause() {
        super.Pause();
        // Stops the Lottie background while the page is not visible. Resume continues it from the
        // same frame.
        pauseAnimation();
    }

    @Override
    public void Resume() {
        super.Resume();
        // Hides the floating view while this page shows, if MainActivity exists.
        if(MainActivity.getInstance()!=null){
            MainActivity.getInstance().getFloatManager().hideFlow();
        }

        resumeAnimation();
        if(mProtocolCheckBox!=null){
            // Sets the box to the checked state that CheckBoxHelper reports for it.
            mProtocolCheckBox.setChecked(CheckBoxHelper.isChecked(mProtocolCheckBox));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments, mType and mPsrc stay null and mFrom stays 0.
        if (bundle != null) {
            mType = bundle.getString(TYPE_STRING);
            mFrom = bundle.getInt(FROM_STRING);
            mPsrc=bundle.getString(KEY_PSRC);
        }

        mAvatarLoadConfig = ImageConfigFactory.getConfig(2);

        List<RecentLoginEntity> recentLoginList = LoginHelper.getInstance().getRecentLogins();

        if (recentLoginList != null && !recentLoginList.isEmpty()) {
            mRecentLoginEntity = recentLoginList.get(0);
        }

        StatReporter.report(StatReporter.build(TsUtils.translateSource(mType), "登录", "到达"), "1:1");

        // Records the source as text, so a from of 5 becomes "5". doLogin and onNewIntent write
        // this key again.
        ConfigStore.setString("", "user_login_from", "" + mFrom, false);

        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO,userInfoObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ts_recent_login_fragment, container, false);

        mAnimationView = mRootView.findViewById(R.id.bg_anim_view);
        mLoadingView = mRootView.findViewById(R.id.loading);

        // setupBtn must run before setupProtocolView. The checkbox listener calls
        // setLoginBtnEnable, which uses mBtnPressHolder, and only setupBtn assigns that field.
        setupTitleBar();
        setupRecentLoginView();
        setupBtn();
        setupProtocolView();
        playAnimation();
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, mRootView);
        return mRootView;
    }

    private void setupProtocolView() {
        mProtocolCheckBox = mRootView.findViewById(R.id.protocol_check);
        CheckBoxHelper.bind(mRootView, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLoginBtnEnable(isChecked);
                EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    private void setLoginBtnEnable(boolean enable) {
        // Checked hides the holder (GONE) and unchecked shows it (VISIBLE).
        mBtnPressHolder.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private void setupBtn() {
        mRootView.findViewById(R.id.login_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.other_way_layout).setOnClickListener(this);
        mBtnPressHolder = mRootView.findViewById(R.id.btn_press_holder);
        mBtnPressHolder.setOnClickListener(this);
    }


    /**
     * Maps login type codes to icons: "1", "2" and "3" each get their own icon, "4" and "6" share
     * one, and any other value, including "0" or null, falls to the default. Calling
     * equalsIgnoreCase on the literal makes a null type simply fail each test.
     */
    private int getLoginWayImage(String loginType) {
        if ("1".equalsIgnoreCase(loginType)) {
            return R.drawable.login_type_qq;
        } else if ("2".equalsIgnoreCase(loginType)) {
            return R.drawable.login_type_weibo;
        } else if ("3".equalsIgnoreCase(loginType)) {
            return R.drawable.login_type_weixin;
        } else if ("6".equalsIgnoreCase(loginType) || "4".equalsIgnoreCase(loginType)) {
            return R.drawable.login_cm_type;
        } else {
            return R.drawable.login_type_kuwo;
        }
    }

    /**
     * "0" is the account-password case. An unknown or null type returns an empty string, which
     * leaves the label blank.
     */
    private String getLoginWayText(String loginType) {
        if ("0".equalsIgnoreCase(loginType)) {
            return "您已通过账号密码登录";
        } else if ("1".equalsIgnoreCase(loginType)) {
            return "您已通过QQ授权登录";
        } else if ("2".equalsIgnoreCase(loginType)) {
            return "您已通过新浪微博授权登录";
        } else if ("3".equalsIgnoreCase(loginType)) {
            return "您已通过微信授权登录";
        } else if ("6".equalsIgnoreCase(loginType) || "4".equalsIgnoreCase(loginType)) {
            return "您已通过手机号登录";
        } else {
            return "";
        }
    }

    private void setupRecentLoginView() {
        // With no recent entry, the layout keeps its inflated defaults for the avatar, the
        // nickname and the login way.
        if (mRecentLoginEntity == null) {
            return;
        }

        // 头像
        SimpleDraweeView avatar = mRootView.findViewById(R.id.sdv_avatar);
        ImageLoader.getInstance().load(avatar, mRecentLoginEntity.head, mAvatarLoadConfig);

        // 昵称
        TextView nickname = mRootView.findViewById(R.id.tv_nickname);
        nickname.setText(mRecentLoginEntity.nickname);

        // 登录方式
        TextView tv_login_way = mRootView.findViewById(R.id.tv_login_way);
        tv_login_way.setText(getLoginWayText(mRecentLoginEntity.loginType));

        ImageView iv_login_way = mRootView.findViewById(R.id.iv_login_way);
        int loginWayImage = getLoginWayImage(mRecentLoginEntity.loginType);
        if (loginWayImage == -1) {
            iv_login_way.setVisibility(View.GONE);
        } else {
            iv_login_way.setImageResource(loginWayImage);
            iv_login_way.setVisibility(View.VISIBLE);
        }
    }

    private void setupTitleBar() {
        KwTitleBar titleBar = mRootView.findViewById(R.id.mine_header);
        titleBar.setWhiteBar();
        titleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
        // Keeps an empty main title, and the back arrow pops the fragment navigator.
        titleBar.setMainTitle("").setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch, and also a click on any other id, reaches the EventCollector report at the
        // end.
        if (id == R.id.login_layout) {
            // 登录
            doLogin();
        } else if (id == R.id.other_way_layout) {
            // 其他方式
            AccountNavigator.jumpToMobileLogin(mFrom + "", "");
        } else if (id == R.id.btn_press_holder) {
            // The holder shows the toast and hides the keyboard only while the box is unchecked.
            if (!CheckBoxHelper.isChecked(mProtocolCheckBox)) {
                KeyboardUtils.hideSoftInput(mRootView);
                ToastUtils.show(getString(R.string.check_agreement));
            }
        }
        EventCollector.getInstance().onViewClicked(v);
    }


    /**
     * Called from the login tap, and it dereferences mRecentLoginEntity directly. Third-party
     * entries, and mobile or password entries without a saved password, go to
     * LoginHelper.startLogin. The others are submitted as stored credentials after the network and
     * uid checks.
     */
    private void doLogin() {
        ConfigStore.setString("", "user_login_from", "" + mFrom, false);

        // The ad report is sent only for a nonzero source.
        if (mFrom != 0) {
            AdReporter.report("text_ad_4046", 2, mFrom);
        }

        // "0", "4" and "6" count here. For example, an entry with type "3" goes straight to
        // startLogin with its own type, user name and extraInfo. An entry with type "4" and an
        // empty password does the same.
        boolean isMobileLogin = "0".equalsIgnoreCase(mRecentLoginEntity.loginType) || "4".equalsIgnoreCase(mRecentLoginEntity.loginType)
                || "6".equalsIgnoreCase(mRecentLoginEntity.loginType);

        if (!isMobileLogin || TextUtils.isEmpty(mRecentLoginEntity.password)) {
            LoginHelper.startLogin(mRecentLoginEntity.loginType, mType, MainActivity.getInstance(), 0, true, mRecentLoginEntity.userName, mRecentLoginEntity.extraInfo, mPsrc);
            return;
        }

        final String loginName = mRecentLoginEntity.userName;
        // Without a network the method only shows a toast. userName stays unset, and no loading
        // view appears.
        if (!NetworkStateUtil.isNetworkAvailable()) {
            ToastUtils.show("暂无网络连接");
            return;
        }
        // Set before submitting, so the observer's failure branch can reopen login prefilled with
        // this name.
        userName = loginName;
        Logger.debug(TAG, "userName " + loginName + "uid " + mRecentLoginEntity.uid);
        // The empty-password case already returned at the startLogin branch, so only a uid of 0
        // reaches here. The page then closes, and password login with the name opens after a delay
        // of 100.
        if (mRecentLoginEntity.uid == 0 || TextUtils.isEmpty(mRecentLoginEntity.password)) {
            ToastUtils.show("登录状态已失效");
            closeCurrent();
            ObserverManager.getInstance().post(100, new ObserverManager.Task() {
                @Override
                public void call() {
                    LoginHelper.startLogin("0",mType, MainActivity.getInstance(), 0,false, loginName, "",mPsrc);
                }
            });
            return;
        }
        // Shown until the observer's result callback hides it.
        showLoadingView();
        UserInfo userInfo = new UserInfo(loginName, mRecentLoginEntity.password);
        // Sends the page type along with the credentials as extra two.
        userInfo.setExtraTwo(mType);
        UserManager.getUserInfoMgr().login(userInfo,mPsrc);
    }

    private void closeCurrent() {
        // Goes back only when this page is on top, so a call after the user has moved on does not
        // pop some other page.
        if (FragmentNavigator.getInstance().getTopFragment() == this) {
            FragmentNavigator.getInstance().back();
        }
    }

    /**
     * All animation helpers check for a null view, so they do nothing before onCreateView has run.
     */
    private void playAnimation() {

        if (mAnimationView != null) {
            mAnimationView.setVisibility(View.VISIBLE);
            mAnimationView.playAnimation();
        }
    }

    private void pauseAnimation() {
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
    }

    private void resumeAnimation() {
        if (mAnimationView != null) {
            mAnimationView.resumeAnimation();
        }
    }

    private void cancelAnimation() {
        if (mAnimationView != null) {
            mAnimationView.cancelAnimation();
        }
    }

    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the animation once the view is gone.
        cancelAnimation();
    }

    @Override
    public void onNewIntent(Bundle args) {
        super.onNewIntent(args);

        // Refreshes only the type and the source. mPsrc keeps its old value, and a missing "from"
        // resets mFrom to 0.
        if (args != null) {
            mType = args.getString(TYPE_STRING);
            mFrom = args.getInt(FROM_STRING);
            ConfigStore.setString("", "user_login_from", "" + mFrom, false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching here ends the observer registration made in onCreate.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO,userInfoObserver);
    }
}
