/*
 * Runs the one-tap phone login screen: it shows the device phone number, an agreement checkbox
 * with agreement links, a one-tap login button and a grid of other login modes. onCreate reads the
 * arguments and attaches userInfoObserver. onCreateView builds the views and asks the carrier
 * login manager to prefetch the number; cmLoginObserver either shows that number or falls back to
 * the mobile-number login page. The checkbox gates everything: doFastLogin returns early while it
 * is unchecked, and an overlay view catches taps to remind the user. After carrier login succeeds
 * the user info manager logs in, and userInfoObserver closes the loading dialog and reports
 * success.
 */
package cn.zenrevik.ui.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.swipeback.SwipeBackLayout;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.tingshuweb.ui.fragment.about.Protocol;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.quku.NoScrollGridView;
import cn.zenrevik.ui.userinfo.adapter.LoginModeAdapter;
import com.lordaren.modular.common.base.util.KeyboardUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.sdk.login.CmLoginObserver;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.utils.AccountNavigator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提示用户验证本机手机号流程
 */
public class LoginPhoneAuthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back into mPhone, mFrom and mPsrc.
     */
    private static final String KEY_PHONE = "KEY_PHONE";
    private static final String KEY_FROM = "KEY_FROM";
    private static final String KEY_PSRC = "KEY_PSRC";


    private View mRootView;
    private TextView mTvProtocol;
    private TextView mTvPhoneNo;
    private CheckBox mProtocolCheckBox;
    private Dialog ProgressDialog;
    private View btnPressHolder;
    /**
     * Holds one map per login mode, each with the single key "userModeNmae". setGridviewDate fills
     * it, LoginModeAdapter displays it, and showLastPop searches it by that same key.
     */
    public ArrayList<HashMap<String, Object>> loginStyleName = new ArrayList<HashMap<String, Object>>();
    private NoScrollGridView longinGridView;
    private LoginModeAdapter loginModeGridview;
    private String mPhone;
    private String mFrom;
    private String mPsrc;
    private LottieAnimationView mAnimationView;

    public LoginPhoneAuthFragment() {
    }

    /**
     * Any of the three values may be null; onCreate copies them to fields only when the bundle
     * exists.
     */
    public static LoginPhoneAuthFragment newInstance(String phone, String from, String psrc) {
        LoginPhoneAuthFragment fragment = new LoginPhoneAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE, phone);
        bundle.putString(KEY_FROM, from);
        bundle.putString(KEY_PSRC, psrc);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Serves both the number prefetch started in onCreateView and the login started in
     * doFastLogin.
     */
    private CmLoginObserver cmLoginObserver = new CmLoginObserver() {
        @Override
        public void onLoginResult(boolean succ, String number) {
            // On success the login source is recorded and the returned number becomes the
            // identifier passed to the user info manager; userInfoObserver later closes the
            // dialog. On failure this branch closes the dialog opened by doFastLogin and shows the
            // failure toast.
            if (succ) {
                ConfigStore.setString("", "user_login_from", mFrom, false);
                UserInfo mUserInfo = new UserInfo();
                mUserInfo.setIdentifier(number);
                UserManager.getUserInfoMgr().login(mUserInfo, mPsrc);
            } else {
                dismissLoadingDialog();
                ToastUtils.show("一键登录失败，请稍后重试或使用其他方式登录");
            }
        }

        @Override
        public void onPhoneNumberResult(boolean success, String phoneNo) {
            // On success the shown number replaces the one from the arguments, and the agreement
            // text is rebuilt so the operator name is read again. On failure this page is popped
            // and the mobile-number login page opens with the same source values.
            if (success) {
                if (mTvPhoneNo != null) {
                    mTvPhoneNo.setText(phoneNo);
                }
                updateProtocolText();
            } else {
                FragmentNavigator.getInstance().back();
                AccountNavigator.jumpToMobileLogin(mFrom, mPsrc);
            }
        }
    };


    /**
     * Tapping anywhere on the agreement row goes through performClick, so the checked-change
     * listener runs exactly as for a direct tap on the box.
     */
    private View.OnClickListener protocolLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mProtocolCheckBox.performClick();
            com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(view);
        }
    };
    /**
     * Attached in onCreate and detached in onDestroy. The dialog is closed on every outcome, but
     * navigation happens only when isLogin is true.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String uname, String errCode) {
            dismissLoadingDialog();
            if (isLogin) {
                AccountNavigator.onLoginSuccess();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the grid list must be filled before the adapter is built, and the adapter
        // must exist before setupProtocolView, whose checkbox listener writes to it.
        mRootView = inflater.inflate(R.layout.fragment_login_phone_auth, container, false);
        mAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.bg_anim_view);
        setupTitleBar();
        mTvProtocol = (TextView) mRootView.findViewById(R.id.tv_protocol);
        btnPressHolder = mRootView.findViewById(R.id.btn_press_holder);
        btnPressHolder.setOnClickListener(this);
        longinGridView = (NoScrollGridView) mRootView.findViewById(R.id.Login_list_gridview);
        RelativeLayout btn_next = (RelativeLayout) mRootView.findViewById(R.id.tv_next_Layout);
        btn_next.setOnClickListener(this);
        setGridviewDate();
        loginModeGridview = new LoginModeAdapter(0, loginStyleName, getActivity(), UserInfo.ENTRY_20, mPsrc);
        longinGridView.setAdapter(loginModeGridview);
        mTvPhoneNo = (TextView) mRootView.findViewById(R.id.tv_phone_no);
        mTvPhoneNo.setTypeface(FontManager.getInstance().getTypeface());
        // Shows the number from the arguments until the prefetch result replaces it in
        // cmLoginObserver.
        mTvPhoneNo.setText(mPhone);
        UserManager.getCmLoginManager().prefetchPhoneNumber(cmLoginObserver);
        setupProtocolView();
        ConfigStore.setString("", "user_login_from", mFrom, false);
        startAnimation();
        com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector.onAndroidXFragmentViewCreated(LoginPhoneAuthFragment.this, mRootView);
        return mRootView;
    }

    /**
     * 同一设置登录方式选项
     */
    private void setGridviewDate() {
        // Clearing first keeps repeated calls from duplicating entries; with no activity the list
        // stays empty. For example, a three-entry string array yields three maps in array order.
        loginStyleName.clear();
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        String[] strings = act.getResources().getStringArray(
                R.array.login_mode_text);
        for (int i = 0; i < strings.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userModeNmae", strings[i]);
            loginStyleName.add(map);
        }
    }

    private void setupProtocolView() {
        mProtocolCheckBox = (CheckBox) mRootView.findViewById(R.id.protocol_check);
        // Keeps the overlay and the adapter's agreementChecked flag in step with the checkbox,
        // then redraws the grid so its items see the new flag.
        mProtocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBtnEnable(isChecked);
                loginModeGridview.agreementChecked = isChecked;
                loginModeGridview.notifyDataSetChanged();
                com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
            }
        });
        mProtocolCheckBox.setChecked(false);

        mRootView.findViewById(R.id.protocol_ll).setOnClickListener(protocolLayoutClickListener);

        mTvProtocol.setMovementMethod(new LinkMovementMethod());

        updateProtocolText();
    }


    private void setBtnEnable(boolean enable) {
        // The overlay is hidden once the agreement is checked and shown otherwise; while shown,
        // its clicks reach onClick, which only shows the agreement reminder.
        btnPressHolder.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private void setupTitleBar() {
        KwTitleBar titleBar = (KwTitleBar) mRootView.findViewById(R.id.mine_header);
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        titleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
        // The right text button hides the adapter's tip and the soft keyboard before opening the
        // mobile-number login page.
        titleBar.setRightTextBtnSize(TypedValue.COMPLEX_UNIT_DIP, 14).setRightColor(getResources().getColor(R.color.kw_common_cl_black_alpha_80)).setRightTextBtn("手机号登录").setRightListener(new KwTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                loginModeGridview.dismissTips();
                KeyboardUtils.hideSoftInput(mRootView);
                AccountNavigator.jumpToMobileLogin(mFrom, mPsrc);
            }
        });
    }

    /**
     * Only the first occurrence of clickStr in str is made clickable. For example, in
     * "《用户协议》、《隐私政策》和《X》" the first link spans 0 to 6, the second 7 to 13, and the operator link
     * starts at 14.
     */
    private void setClickSpan(SpannableString spannableString, String str, String clickStr, View.OnClickListener listener) {
        if (spannableString == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(clickStr)) {
            return;
        }
        int start = str.indexOf(clickStr);
        int end = start + clickStr.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {//需要重写的方法（自定义颜色、下划线等样式）
                // Overrides the default link styling: a fixed blue colour and no underline.
                ds.setColor(Color.parseColor("#ff598ecd"));//设置文字颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The operator name is fetched at each call, which is why cmLoginObserver calls this again
     * after a successful prefetch. The first two links open Protocol pages 2 and 3; the third
     * opens the operator's agreement URL in a web page.
     */
    private void updateProtocolText() {
        if (mTvProtocol != null) {
            String protocol = "《用户协议》";
            String privacy = "《隐私政策》";
            String phone = "《" + UserManager.getCmLoginManager().getOperatorName() + "》";
            String content = protocol + "、" + privacy + "和" + phone;
            SpannableString spannableString = new SpannableString(content);
            setClickSpan(spannableString, content, protocol, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentNavigator.getInstance().showFragment(Protocol.newInstance(2));
                    com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
                }
            });
            setClickSpan(spannableString, content, privacy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentNavigator.getInstance().showFragment(Protocol.newInstance(3));
                    com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
                }
            });
            setClickSpan(spannableString, content, phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountNavigator.jumpToWeb(UserManager.getCmLoginManager().getProtocolUrl(), UserManager.getCmLoginManager().getOperatorName(), getPsrc());
                    com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
                }
            });
            mTvProtocol.setText(spannableString);
        }
    }

    /**
     * Builds the source label for the operator agreement page. A null or empty mPsrc gets a fixed
     * default prefix; otherwise mPsrc itself is the prefix, followed by the same page suffix.
     */
    private String getPsrc() {
        if (TextUtils.isEmpty(mPsrc)) {
            return "登录->一键登录页";
        } else {
            return mPsrc + "->一键登录页";
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only crossing the swipe threshold matters here: it dismisses the adapter's last-login
        // tip before the page slides away.
        getSwipeBackLayout().setSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            public void onEdgeTouch(int oritentationEdgeFlag) {
            }

            @Override
            public void onScrollOverThreshold() {
                loginModeGridview.dismissTips();
            }

            public void onSwipeFinish() {
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is attached before the arguments are read. A missing bundle leaves all
        // three fields null.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPhone = arguments.getString(KEY_PHONE);
            mFrom = arguments.getString(KEY_FROM);
            mPsrc = arguments.getString(KEY_PSRC);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog and stops the animation; userInfoObserver is detached so
        // login events no longer reach this dead fragment.
        dismissLoadingDialog();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        cancelAnimation();
    }

    /**
     * 一键登录
     */
    private void doFastLogin() {
        // Returns without feedback while the agreement is unchecked; the reminder toast comes from
        // the overlay branch in onClick.
        if (!CheckBoxHelper.isChecked(mProtocolCheckBox)) {
            return;
        }
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            @Override
            public void onClickConnect() {
                // The loading dialog is shown before login starts, so both failure paths and
                // userInfoObserver have a dialog to close. If carrier login is disabled, only a
                // toast appears.
                if (UserManager.getCmLoginManager().isCmLoginEnabled()) {
                    showLoadingDialog("登录中...");
                    UserManager.getCmLoginManager().startCmLogin(cmLoginObserver);
                } else {
                    ToastUtils.show("一键登录失败，请稍后重试或使用其他方式登录");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The overlay branch only toasts. The next-button branch calls doFastLogin, which checks
        // the checkbox again.
        if (id == R.id.btn_press_holder) {
            if (!CheckBoxHelper.isChecked(mProtocolCheckBox)) {
                ToastUtils.show(getString(R.string.check_agreement));
            }
        } else if (id == R.id.tv_next_Layout) {
            doFastLogin();
        }
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
    }

    public void Resume() {
        // Hides the floating player, resumes the animation and re-applies the checkbox state from
        // CheckBoxHelper, so the listener re-syncs the overlay and the adapter when they differ.
        // Half a second later the last-used login tip is shown.
        super.Resume();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }
        resumeAnimation();
        if (mProtocolCheckBox != null) {
            mProtocolCheckBox.setChecked(CheckBoxHelper.isChecked(mProtocolCheckBox));
        }
        ObserverManager.getInstance().post(500, new ObserverManager.Task() {
            @Override
            public void call() {
                showLastPop();
            }
        });
    }


    public void Pause() {
        // Pauses the animation and hides the tip so it does not outlive the visible page.
        super.Pause();
        pauseAnimation();
        if (loginModeGridview != null) {
            loginModeGridview.dismissTips();
        }
    }

    private void showLastPop() {
        if (loginStyleName == null) {
            return;
        }
        // The stored last login type is compared case-insensitively with each mode name, and the
        // last match wins. For example, modes [A, B] with a stored "b" give lastPosition 1; no
        // match leaves -1 and no tip is shown.
        String lastLoginType = ConfigStore.getString("", "login_last_type", "");
        int lastPosition = -1;
        for (int i = 0; i < loginStyleName.size(); i++) {
            HashMap<String, Object> item = loginStyleName.get(i);
            String userModeName = (String) item.get("userModeNmae");
            if (!TextUtils.isEmpty(userModeName) && userModeName.equalsIgnoreCase(lastLoginType)) {
                lastPosition = i;
            }
        }
        if (lastPosition >= 0) {
            View view = loginModeGridview.getItemView(lastPosition, longinGridView);
            final TextView mTvLoginText = (TextView) view.findViewById(R.id.User_gv_IvId);
            loginModeGridview.showLastLoginTip(mTvLoginText);
        }
    }

    private void showLoadingDialog(String content) {
        // The dialog is built once, lazily, and then reused; only the message changes between
        // calls. If creation throws, the field stays null and nothing is shown. Nothing happens
        // while MainActivity is missing or finishing.
        Activity act = MainActivity.getInstance();
        if (act != null && !act.isFinishing()) {
            if (ProgressDialog == null) {
                try {
                    ProgressDialog = new ReportDialog(act);
                    ProgressDialog.setContentView(R.layout.layout_loading);
                    Window w = ProgressDialog.getWindow();
                    ProgressDialog.setCanceledOnTouchOutside(false);
                    if (w != null) {
                        w.setDimAmount(0);
                        w.setBackgroundDrawableResource(R.color.transparent);
                    }
                } catch (Exception e) {
                    ProgressDialog = null;
                    e.printStackTrace();
                }
            }

            if (ProgressDialog != null) {
                Window window = ProgressDialog.getWindow();
                if (window != null) {
                    CommonLoadingView mCommonLoadingView = (CommonLoadingView) window.getDecorView().findViewById(R.id.view_loading);
                    mCommonLoadingView.setTextMessage(content);
                }
                ProgressDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        // cancel closes the dialog but keeps the instance for the next showLoadingDialog call.
        if (ProgressDialog != null) {
            ProgressDialog.cancel();
        }
    }

    /**
     * These four helpers drive the background animation through its lifecycle: started in
     * onCreateView, paused in Pause, resumed in Resume and cancelled in onDestroy. Each does
     * nothing before the view exists.
     */
    private void startAnimation() {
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
}
